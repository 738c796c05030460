/*
 * Holds the map view model's module classes: KeyModule.provide returns true, and BindsModule
 * declares nothing.
 */
package at.upstream.citymobil.feature.map;

public final class MapViewModel_HiltModules {
  private MapViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
