/*
 * Adapts KeyModule.provide() to Dagger's Factory<Boolean> interface. get() boxes the constant true
 * that provide() returns.
 */
package at.upstream.salsa.features.addbirthdate;

import dagger.internal.Factory;

public final class AddBirthdateViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return AddBirthdateViewModel_HiltModules.KeyModule.provide();
  }

  /**
   * The holder idiom creates the single shared factory only when INSTANCE is first read, because
   * the JVM initialises this class on first access.
   */
  public static final class InstanceHolder {
    public static final AddBirthdateViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AddBirthdateViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
