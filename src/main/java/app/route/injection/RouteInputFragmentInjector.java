package app.route.injection;

import app.support.LocationApi;
import at.upstream.citymobil.api.factory.LocationFactory;
import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.route.input.RouteInputFragment;
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.RouteProgressState;
import at.upstream.citymobil.repository.UiRepository;
import at.upstream.citymobil.tooltip.TooltipManager;

/**
 * Static setters that assign the fragment's dependency fields one at a time; none depends on
 * another, so they can be called in any order.
 */
public final class RouteInputFragmentInjector {

  public static void setBottomSheetRepository(RouteInputFragment instance, RouteProgressState bottomSheetRepository) {
    // The field named bottomSheetRepository takes a RouteProgressState, so the name and the type
    // differ.
    instance.bottomSheetRepository = bottomSheetRepository;
  }

  public static void setFavoriteRepository(RouteInputFragment instance, FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  public static void setFavoriteSearchProvider(RouteInputFragment instance, FavoriteSearchProvider favoriteSearchProvider) {
    // Each setter assigns the field directly with no null check, replacing any earlier value.
    instance.favoriteSearchProvider = favoriteSearchProvider;
  }

  public static void setHistorySearchProvider(RouteInputFragment instance, HistorySearchProvider historySearchProvider) {
    instance.historySearchProvider = historySearchProvider;
  }

  public static void setLocationFactory(RouteInputFragment instance, LocationFactory locationFactory) {
    instance.locationFactory = locationFactory;
  }

  public static void setLocationSearchApi(RouteInputFragment instance, LocationApi locationSearchApi) {
    // The LocationApi is stored under the name locationSearchApi.
    instance.locationSearchApi = locationSearchApi;
  }

  public static void setMapRepository(RouteInputFragment instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  public static void setTooltipHandler(RouteInputFragment instance, TooltipManager tooltipHandler) {
    // A TooltipManager is stored in the field named tooltipHandler.
    instance.tooltipHandler = tooltipHandler;
  }

  public static void setUiRepository(RouteInputFragment instance, UiRepository uiRepository) {
    instance.uiRepository = uiRepository;
  }

  public static void setUpstreamDatabase(RouteInputFragment instance, UpstreamDatabase upstreamDatabase) {
    // This is the last field written, but nothing here requires it to be set after the others.
    instance.upstreamDatabase = upstreamDatabase;
  }
}
