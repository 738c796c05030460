/*
 * Supplies KeyModule.isEnabled as a Boolean via Factory: get() delegates to the static provideKey
 * and autoboxes its result, while InstanceHolder.INSTANCE holds the single stateless instance,
 * built when first touched.
 */
package at.upstream.salsa.features.payment;

import dagger.internal.Factory;

public final class SelectPaymentMethodViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static boolean provideKey() {
    return SelectPaymentMethodViewModel_HiltModules.KeyModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final SelectPaymentMethodViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SelectPaymentMethodViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
