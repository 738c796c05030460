/*
 * Presents KeyModule.isEnabled as a Boolean Factory: get() autoboxes the value from the static
 * provideKey, and InstanceHolder.INSTANCE is one shared, stateless instance, created on first
 * access.
 */
package at.upstream.salsa.features.paymentmethods;

import dagger.internal.Factory;

public final class PaymentMethodsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static boolean provideKey() {
    return PaymentMethodsViewModel_HiltModules.KeyModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final PaymentMethodsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PaymentMethodsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
