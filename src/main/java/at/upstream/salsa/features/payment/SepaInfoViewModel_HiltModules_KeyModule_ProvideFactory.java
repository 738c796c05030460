/*
 * Turns KeyModule.isEnabled into a Factory of Boolean: get() autoboxes provideKey, which reads the
 * flag, and InstanceHolder.INSTANCE is one shared, stateless instance made on first use.
 */
package at.upstream.salsa.features.payment;

import dagger.internal.Factory;

public final class SepaInfoViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static boolean provideKey() {
    return SepaInfoViewModel_HiltModules.KeyModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final SepaInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SepaInfoViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
