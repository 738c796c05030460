/*
 * Factory that returns the KeyModule's constant true, boxed from get or primitive from the static
 * provide. One shared instance is held in InstanceHolder.
 */
package at.upstream.salsa.features.ralvara;

import dagger.internal.Factory;

public final class RalvaRaViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return RalvaRaViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * INSTANCE is built lazily the first time this nested class is initialized, and only once.
   */
  public static final class InstanceHolder {
    public static final RalvaRaViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RalvaRaViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() { }
  }
}
