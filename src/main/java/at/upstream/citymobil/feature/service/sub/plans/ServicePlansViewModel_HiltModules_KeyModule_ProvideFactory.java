/*
 * Factory for the constant key: get() boxes provide(), which forwards to KeyModule.provideKey and
 * so always yields true.
 */
package at.upstream.citymobil.feature.service.sub.plans;

import dagger.internal.Factory;

public final class ServicePlansViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return ServicePlansViewModel_HiltModules.KeyModule.provideKey();
  }

  public static final class InstanceHolder {
    /**
     * A single shared instance, created when InstanceHolder is first loaded.
     */
    public static final ServicePlansViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ServicePlansViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {}
  }
}
