/*
 * Factory that yields the KeyModule's constant true. get returns it boxed, and the static provide
 * returns the primitive. One shared instance is kept in InstanceHolder.
 */
package at.upstream.salsa.features.manageaddresses;

import dagger.internal.Factory;

public final class ManageAddressesViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return ManageAddressesViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Nested holder class, so INSTANCE is created only when InstanceHolder is first used. The JVM
   * makes that creation happen once.
   */
  public static final class InstanceHolder {
    public static final ManageAddressesViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ManageAddressesViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() { }
  }
}
