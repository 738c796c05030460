/*
 * Static setters that each write one dependency straight into a field of the MonitorDetailFragment
 * passed in. Every method assigns exactly one field and returns nothing, with no null check and no
 * other side effect. The calls can therefore run in any order, and a repeated call for the same
 * field simply replaces the earlier value.
 */
package app.monitor.binding;

import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment;
import at.upstream.citymobil.repository.DepartureRepository;
import at.upstream.citymobil.repository.LineRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.RouteProgressState;
import at.upstream.citymobil.repository.TrafficInfoRepository;
import at.upstream.citymobil.repository.UiRepository;
import at.upstream.citymobil.tooltip.TooltipManager;

/**
 * Fields are assigned from another package, so each field written here must be public on the
 * fragment.
 */
public final class MonitorDetailSetters {

    public static void setBottomSheetRepository(MonitorDetailFragment instance, RouteProgressState bottomSheetRepository) {
        instance.bottomSheetRepository = bottomSheetRepository;
    }

    public static void setDepartureRepository(MonitorDetailFragment instance, DepartureRepository departureRepository) {
        instance.departureRepository = departureRepository;
    }

    /**
     * Takes a TrafficInfoRepository and stores it in the fragment field named repository.
     */
    public static void setUserRepository(MonitorDetailFragment instance, TrafficInfoRepository repository) {
        instance.repository = repository;
    }

    public static void setLineRepository(MonitorDetailFragment instance, LineRepository lineRepository) {
        instance.lineRepository = lineRepository;
    }

    public static void setMapRepository(MonitorDetailFragment instance, MapRepository mapRepository) {
        instance.mapRepository = mapRepository;
    }

    public static void setTooltip(MonitorDetailFragment instance, TooltipManager tooltip) {
        instance.tooltip = tooltip;
    }

    public static void setUiRepository(MonitorDetailFragment instance, UiRepository uiRepository) {
        instance.uiRepository = uiRepository;
    }
}
