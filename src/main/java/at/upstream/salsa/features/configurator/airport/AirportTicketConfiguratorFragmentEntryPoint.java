/*
 * Hilt_AirportTicketConfiguratorFragment casts its component to this type and calls inject.
 */
package at.upstream.salsa.features.configurator.airport;

public interface AirportTicketConfiguratorFragmentEntryPoint {
  void inject(AirportTicketConfiguratorFragment injectedFragment);
}
