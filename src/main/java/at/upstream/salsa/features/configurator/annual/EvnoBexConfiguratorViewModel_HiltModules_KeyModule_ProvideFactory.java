/*
 * Adapts EvnoBexConfiguratorViewModel_HiltModules.KeyModule.provide to Dagger's Factory of
 * Boolean. get simply boxes that constant true, and InstanceHolder keeps one shared stateless
 * instance, created when the holder class first loads.
 */
package at.upstream.salsa.features.configurator.annual;

import dagger.internal.Factory;

public final class EvnoBexConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return EvnoBexConfiguratorViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final EvnoBexConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new EvnoBexConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
