/*
 * Static helper that writes a DepartureRepository straight into a DepartureDetailActivity's
 * repository field.
 */
package at.upstream.citymobil.feature.departure.detail;

import at.upstream.citymobil.repository.DepartureRepository;

public final class DepartureDetailActivityMembers {
  public static void injectRepository(DepartureDetailActivity instance,
      DepartureRepository repository) {
    instance.repository = repository;
  }
}
