/*
 * Wraps KeyModule.provide as a Provider<Boolean> whose get returns a boxed true. InstanceHolder
 * keeps one shared factory instance.
 */
package at.upstream.citymobil.feature.map;

import javax.inject.Provider;

public final class MapViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provideEnabled();
  }

  public static boolean provideEnabled() {
    return MapViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final MapViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MapViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
