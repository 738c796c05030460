/*
 * Dagger factory that supplies the tickets view model's key flag by delegating to
 * KeyModule.provide, so get always yields true.
 */
package at.upstream.salsa.features.mytickets;

import dagger.internal.Factory;

public final class MyTicketsViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKeyEnabled();
  }

  public static boolean provideKeyEnabled() {
    return MyTicketsViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * Holder-class idiom: the single shared factory is built when this nested class is first loaded.
   */
  public static final class InstanceHolder {
    public static final MyTicketsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new MyTicketsViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
