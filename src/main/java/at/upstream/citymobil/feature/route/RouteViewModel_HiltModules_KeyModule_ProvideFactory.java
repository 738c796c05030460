/*
 * Exposes KeyModule.provideKey as a Factory of Boolean: get boxes the value returned by the static
 * provide, which is always true.
 */
package at.upstream.citymobil.feature.route;

import dagger.internal.Factory;

public final class RouteViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return RouteViewModel_HiltModules.KeyModule.provideKey();
  }

  public static final class InstanceHolder {
    /**
     * The factory keeps no state, so one instance is shared; it is created when InstanceHolder is
     * first loaded.
     */
    public static final RouteViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new RouteViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
