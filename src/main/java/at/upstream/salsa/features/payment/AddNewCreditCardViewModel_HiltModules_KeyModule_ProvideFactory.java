/*
 * Exposes KeyModule.provide as a Dagger Factory of Boolean, where get boxes the static provideKey
 * result, which is always true.
 */
package at.upstream.salsa.features.payment;

import dagger.internal.Factory;

public final class AddNewCreditCardViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static boolean provideKey(
      ) {
    return AddNewCreditCardViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    /**
     * One shared instance is enough because the factory keeps no state.
     */
    public static final AddNewCreditCardViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddNewCreditCardViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
