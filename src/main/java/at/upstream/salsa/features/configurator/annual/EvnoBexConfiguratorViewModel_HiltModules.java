/*
 * Holds an empty abstract BindsModule and a KeyModule whose provide returns true on every call;
 * neither can be instantiated.
 */
package at.upstream.salsa.features.configurator.annual;

public final class EvnoBexConfiguratorViewModel_HiltModules {
  private EvnoBexConfiguratorViewModel_HiltModules() {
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
