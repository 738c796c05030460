/*
 * Factory whose get() boxes provide(), which forwards to KeyModule.provideKey and so always yields
 * true.
 */
package at.upstream.citymobil.feature.settings;

import dagger.internal.Factory;

public final class SettingsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return SettingsViewModel_HiltModules.KeyModule.provideKey();
  }

  public static final class InstanceHolder {
    /**
     * A single shared instance, created on the first access to InstanceHolder.
     */
    public static final SettingsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SettingsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
