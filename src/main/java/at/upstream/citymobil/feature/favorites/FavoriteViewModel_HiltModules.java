/*
 * Groups an empty binds module and a key module whose provideKey always returns true; neither can
 * be instantiated.
 */
package at.upstream.citymobil.feature.favorites;

public final class FavoriteViewModel_HiltModules {
  private FavoriteViewModel_HiltModules() {}

  public static abstract class BindsModule {
    private BindsModule() {}
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provideKey() {
      return true;
    }
  }
}
