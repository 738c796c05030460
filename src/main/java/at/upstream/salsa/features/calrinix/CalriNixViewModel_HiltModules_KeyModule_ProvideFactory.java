/*
 * Supplies the Boolean from CalriNixViewModel_HiltModules.KeyModule.provide(), which always
 * returns true, both statically and through Provider.get().
 */
package at.upstream.salsa.features.calrinix;

import javax.inject.Provider;

public final class CalriNixViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return CalriNixViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Lazy holder: the shared instance is built when InstanceHolder is first accessed.
   */
  public static final class InstanceHolder {
    public static final CalriNixViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CalriNixViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
