/*
 * Static helpers that each write one repository into a DepartureDetailFragment field: line
 * details, departures or traffic info. Each is a plain field assignment, so those fields must be
 * visible to this package, and none of the helpers checks for null.
 */
package at.upstream.citymobil.feature.departure.detail;

import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineDetailRepository;
import at.upstream.citymobil.repository.TrafficInfoRepository;

public final class DepartureDetailFragmentMembers {
  public static void injectLineDetailRepository(DepartureDetailFragment instance,
      LineDetailRepository lineDetailRepository) {
    instance.lineDetailRepository = lineDetailRepository;
  }

  public static void injectDepartureRepository(DepartureDetailFragment instance,
      DepartureRepository departureRepository) {
    instance.departureRepository = departureRepository;
  }

  public static void injectTrafficInfoRepository(DepartureDetailFragment instance,
      TrafficInfoRepository trafficInfoRepository) {
    instance.trafficInfoRepository = trafficInfoRepository;
  }
}
