/*
 * Exposes AddEditAddressViewModel_HiltModules.KeyModule.provide() as a Dagger Factory<Boolean>;
 * get() returns its constant true as a boxed Boolean.
 */
package at.upstream.salsa.features.address;

import dagger.internal.Factory;

public final class AddEditAddressViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return AddEditAddressViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the JVM initialises this class, and so builds the one shared factory, only when
   * INSTANCE is first accessed.
   */
  public static final class InstanceHolder {
    public static final AddEditAddressViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddEditAddressViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
