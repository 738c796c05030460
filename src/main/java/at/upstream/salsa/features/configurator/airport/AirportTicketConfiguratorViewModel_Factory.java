/*
 * A Dagger Factory for AirportViewModel that holds no state. Every get or newInstance call builds
 * a new AirportViewModel with no arguments, and InstanceHolder supplies one shared factory object.
 */
package at.upstream.salsa.features.configurator.airport;

import dagger.internal.Factory;

public final class AirportTicketConfiguratorViewModel_Factory implements Factory<AirportViewModel> {
  @Override
  public AirportViewModel get() {
    return newInstance();
  }

  public static AirportViewModel newInstance() {
    return new AirportViewModel();
  }

  public static final class InstanceHolder {
    public static final AirportTicketConfiguratorViewModel_Factory INSTANCE = new AirportTicketConfiguratorViewModel_Factory();

    private InstanceHolder() {
    }
  }
}
