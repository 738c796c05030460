/*
 * Holds two module holders for the route view model that cannot be instantiated;
 * KeyModule.provideKey always returns true.
 */
package at.upstream.citymobil.feature.route;

public final class RouteViewModel_HiltModules {
  private RouteViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provideKey() {
      return true;
    }
  }
}
