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
 * Each setter writes a fragment field directly, so those fields must stay accessible from this
 * package. Values, null included, are stored unchecked.
 */
public final class RouteInputFragmentInjector {

  /**
   * Parameter names do not match the fields; this one fills bottomSheetRepository.
   */
  public static void setRepositoryCache(RouteInputFragment instance, RouteProgressState repositoryCache) {
    instance.bottomSheetRepository = repositoryCache;
  }

  /**
   * Fills favoriteRepository despite the parameter name.
   */
  public static void setRouteRepository(RouteInputFragment instance, FavoriteRepository routeRepository) {
    instance.favoriteRepository = routeRepository;
  }

  public static void setFavoriteProvider(RouteInputFragment instance, FavoriteSearchProvider favoriteProvider) {
    instance.favoriteSearchProvider = favoriteProvider;
  }

  public static void setHistoryProvider(RouteInputFragment instance, HistorySearchProvider historyProvider) {
    instance.historySearchProvider = historyProvider;
  }

  public static void setLocationFactory(RouteInputFragment instance, LocationFactory locationFactory) {
    instance.locationFactory = locationFactory;
  }

  /**
   * Fills locationSearchApi despite the parameter name.
   */
  public static void setSettings(RouteInputFragment instance, LocationApi settings) {
    instance.locationSearchApi = settings;
  }

  public static void setMapRepository(RouteInputFragment instance, MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  /**
   * Fills tooltipHandler despite the parameter name.
   */
  public static void setTooltipController(RouteInputFragment instance, TooltipManager tooltipController) {
    instance.tooltipHandler = tooltipController;
  }

  /**
   * Fills uiRepository despite the parameter name.
   */
  public static void setRouteStore(RouteInputFragment instance, UiRepository routeStore) {
    instance.uiRepository = routeStore;
  }

  public static void setDatabase(RouteInputFragment instance, UpstreamDatabase upstreamDatabase) {
    instance.upstreamDatabase = upstreamDatabase;
  }
}
