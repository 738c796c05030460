/*
 * Wraps KeyModule.isEnabled in a Boolean Factory: get() boxes what the static provideKey returns,
 * and InstanceHolder.INSTANCE is a single stateless instance, initialized when first accessed.
 */
package at.upstream.salsa.features.paymentmethods;

import dagger.internal.Factory;

public final class EditIbanViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static boolean provideKey() {
    return EditIbanViewModel_HiltModules.KeyModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final EditIbanViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EditIbanViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
