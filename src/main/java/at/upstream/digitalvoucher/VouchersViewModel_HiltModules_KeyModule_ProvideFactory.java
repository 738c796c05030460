/*
 * Dagger factory that exposes VouchersViewModel_HiltModules.KeyModule.provide as a Boolean. get
 * boxes the static result, which is always true, and InstanceHolder keeps one shared factory.
 */
package at.upstream.digitalvoucher;

import dagger.internal.Factory;

public final class VouchersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return VouchersViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final VouchersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new VouchersViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
