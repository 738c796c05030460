package at.upstream.citymobil.feature.departure.detail;

import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineDetailRepository;
import at.upstream.citymobil.repository.TrafficInfoRepository;

/**
 * Parameter names differ from the fields set: ticketRepository goes to lineDetailRepository and
 * stopRepository to trafficInfoRepository.
 */
public final class DepartureDetailFragmentMembers {
  public static void injectTicketRepository(DepartureDetailFragment instance,
      LineDetailRepository ticketRepository) {
    instance.lineDetailRepository = ticketRepository;
  }

  public static void injectDepartureRepository(DepartureDetailFragment instance,
      DepartureRepository departureRepository) {
    instance.departureRepository = departureRepository;
  }

  public static void injectStopRepository(DepartureDetailFragment instance,
      TrafficInfoRepository stopRepository) {
    instance.trafficInfoRepository = stopRepository;
  }
}
