/*
 * Two holder classes that cannot be instantiated: BindsModule has no members, and
 * KeyModule.provide returns true on every call.
 */
package at.upstream.salsa.features.configurator;

public final class ConfiguratorViewModel_HiltModules {
  private ConfiguratorViewModel_HiltModules() {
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
