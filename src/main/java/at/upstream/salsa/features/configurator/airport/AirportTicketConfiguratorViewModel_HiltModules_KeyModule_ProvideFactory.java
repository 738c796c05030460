/*
 * Wraps AirportTicketConfiguratorViewModel_HiltModules.KeyModule.provide in a Dagger Factory of
 * Boolean. get returns the same boxed true on every call, and InstanceHolder keeps a single
 * stateless factory object, built on first load of the holder class.
 */
package at.upstream.salsa.features.configurator.airport;

import dagger.internal.Factory;

public final class AirportTicketConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
  @Override
  public Boolean get() {
    return provide();
  }

  public static boolean provide() {
    return AirportTicketConfiguratorViewModel_HiltModules.KeyModule.provide();
  }

  public static final class InstanceHolder {
    public static final AirportTicketConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new AirportTicketConfiguratorViewModel_HiltModules_KeyModule_ProvideFactory();

    private InstanceHolder() {
    }
  }
}
