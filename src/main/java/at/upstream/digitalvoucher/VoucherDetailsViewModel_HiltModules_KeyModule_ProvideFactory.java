/*
 * Dagger factory that exposes VoucherDetailsViewModel_HiltModules.KeyModule.provide as a Boolean.
 * get boxes the static result, which is always true, and InstanceHolder keeps one shared instance
 * of the factory.
 */
package at.upstream.digitalvoucher;

import dagger.internal.Factory;

public final class VoucherDetailsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return VoucherDetailsViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final VoucherDetailsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VoucherDetailsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
