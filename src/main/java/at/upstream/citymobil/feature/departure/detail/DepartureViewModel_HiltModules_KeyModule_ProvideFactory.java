/*
 * Factory whose get returns the key module's true value as a boxed Boolean. InstanceHolder keeps
 * one shared instance, created when the holder class is first initialized, so callers need not
 * allocate one.
 */
package at.upstream.citymobil.feature.departure.detail;

import dagger.internal.Factory;

public final class DepartureViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return DepartureViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final DepartureViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new DepartureViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
