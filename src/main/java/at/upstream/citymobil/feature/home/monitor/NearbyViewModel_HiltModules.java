/*
 * Holder of private-constructor nested module classes; KeyModule.provideKeyEnabled always returns
 * true.
 */
package at.upstream.citymobil.feature.home.monitor;

public final class NearbyViewModel_HiltModules {
  private NearbyViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provideKeyEnabled() {
      return true;
    }
  }
}
