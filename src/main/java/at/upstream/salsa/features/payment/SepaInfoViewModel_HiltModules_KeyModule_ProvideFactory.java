package at.upstream.salsa.features.payment;

import af.c;

/**
 * Boxes KeyModule.isEnabled, which is constant true, so get() always returns TRUE.
 */
public final class SepaInfoViewModel_HiltModules_KeyModule_ProvideFactory implements c<Boolean> {
  @Override
  public Boolean get() {
    return provideKey();
  }

  public static boolean provideKey() {
    return SepaInfoViewModel_HiltModules.KeyModule.isEnabled();
  }

  public static final class InstanceHolder {
    public static final SepaInfoViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SepaInfoViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
