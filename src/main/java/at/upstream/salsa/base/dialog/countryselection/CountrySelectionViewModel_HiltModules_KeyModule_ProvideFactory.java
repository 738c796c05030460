/*
 * Dagger factory that exposes CountrySelectionViewModel_HiltModules.KeyModule.provide as a
 * Boolean. get boxes the static result, which is always true, and InstanceHolder keeps one shared
 * instance of this factory.
 */
package at.upstream.salsa.base.dialog.countryselection;

import dagger.internal.Factory;

public final class CountrySelectionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return CountrySelectionViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final CountrySelectionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CountrySelectionViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
