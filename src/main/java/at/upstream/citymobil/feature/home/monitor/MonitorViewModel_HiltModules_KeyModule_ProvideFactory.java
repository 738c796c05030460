/*
 * Dagger Factory supplying the Boolean from
 * MonitorViewModel_HiltModules.KeyModule.provideKeyEnabled, which is always true; get() boxes it.
 * InstanceHolder keeps one shared instance, built when that holder class loads.
 */
package at.upstream.citymobil.feature.home.monitor;

import dagger.internal.Factory;

public final class MonitorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  public static boolean provideKeyEnabled() {
    return MonitorViewModel_HiltModules.KeyModule.provideKeyEnabled();
  }

  @Override
  public Boolean get() {
    return provideKeyEnabled();
  }

  public static final class InstanceHolder {
    public static final MonitorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MonitorViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
