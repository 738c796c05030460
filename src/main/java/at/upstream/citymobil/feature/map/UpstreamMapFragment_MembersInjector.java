package at.upstream.citymobil.feature.map;

import app.location2.LocationProvider;

import at.upstream.citymobil.feature.sellatro.MarkerIconCache;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.UiRepository;

/**
 * Plain field writes with no null check, and calling again overwrites. Parameter names differ from
 * the target fields, e.g. preferences sets locationRepository.
 */
public final class UpstreamMapFragment_MembersInjector {
  public static void injectRepository(UpstreamMapFragment instance,
      FavoriteRepository repository) {
    instance.favoriteRepository = repository;
  }

  public static void injectPreferences(UpstreamMapFragment instance, LocationProvider preferences) {
    instance.locationRepository = preferences;
  }

  public static void injectMapRepository(UpstreamMapFragment instance,
      MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  public static void injectLocalRepository(UpstreamMapFragment instance,
      UiRepository localRepository) {
    instance.uiRepository = localRepository;
  }

  public static void injectZoomController(UpstreamMapFragment instance,
      MarkerIconCache sellatroController) {
    instance.sellatroAssetManager = sellatroController;
  }
}
