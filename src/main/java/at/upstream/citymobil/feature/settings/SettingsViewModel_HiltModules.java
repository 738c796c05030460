/*
 * Holders that cannot be instantiated; KeyModule.provideKey always returns true.
 */
package at.upstream.citymobil.feature.settings;

public final class SettingsViewModel_HiltModules {
  private SettingsViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provideKey() {
      return true;
    }
  }
}
