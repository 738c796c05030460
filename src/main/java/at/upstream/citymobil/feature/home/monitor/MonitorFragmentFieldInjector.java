/*
 * Static setters that write each dependency straight into the matching field of a MonitorFragment,
 * so those fields must be reachable from this package. Every setter is a single assignment with no
 * check: passing null stores null, and calling a setter twice keeps only the last value. Which
 * setters run, and in what order, is left to the caller.
 */
package at.upstream.citymobil.feature.home.monitor;

import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineDetailRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.RouteProgressState;
import at.upstream.citymobil.repository.TrafficInfoRepository;
import at.upstream.citymobil.repository.UiRepository;
import at.upstream.citymobil.tooltip.TooltipManager;

public final class MonitorFragmentFieldInjector {
  /**
   * instance must be non-null, or the assignment throws NullPointerException.
   */
  public static void setRouteProgressState(MonitorFragment instance, RouteProgressState routeProgressState) {
    instance.routeProgressState = routeProgressState;
  }

  public static void setDepartureRepository(MonitorFragment instance, DepartureRepository departureRepository) {
    instance.departureRepository = departureRepository;
  }

  public static void setTrafficInfoRepository(MonitorFragment instance, TrafficInfoRepository trafficInfoRepository) {
    instance.trafficInfoRepository = trafficInfoRepository;
  }

  public static void setLineDetailRepository(MonitorFragment instance, LineDetailRepository lineDetailRepository) {
    instance.lineDetailRepository = lineDetailRepository;
  }

  public static void setMapRepository(MonitorFragment instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  public static void setTooltipManager(MonitorFragment instance, TooltipManager tooltipManager) {
    instance.tooltipManager = tooltipManager;
  }

  public static void setUiRepository(MonitorFragment instance, UiRepository uiRepository) {
    instance.uiRepository = uiRepository;
  }
}
