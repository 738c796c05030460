package at.upstream.salsa.features.payment;

import dagger.internal.Factory;

/**
 * Boxes KeyModule.provide on every get(); nothing is cached, and the shared instance is
 * InstanceHolder.INSTANCE.
 */
public final class PayUnityViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static boolean provideKey() {
    return PayUnityViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final PayUnityViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PayUnityViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
