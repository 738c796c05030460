/*
 * Static setters that each write one dependency into a field of an UpstreamMapFragment. Each
 * method name gives its target field, and the caller picks the order and which setters run.
 */
package at.upstream.citymobil.feature.map;

import app.location2.LocationProvider;

import at.upstream.citymobil.feature.sellatro.MarkerIconCache;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.UiRepository;

/**
 * Plain field writes with no null check, and calling again overwrites.
 */
public final class UpstreamMapFragment_MembersInjector {
  public static void injectFavoriteRepository(UpstreamMapFragment instance,
      FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }

  /**
   * The LocationProvider goes into the field named locationRepository.
   */
  public static void injectLocationRepository(UpstreamMapFragment instance, LocationProvider locationRepository) {
    instance.locationRepository = locationRepository;
  }

  public static void injectMapRepository(UpstreamMapFragment instance,
      MapRepository mapRepository) {
    instance.mapRepository = mapRepository;
  }

  public static void injectUiRepository(UpstreamMapFragment instance,
      UiRepository uiRepository) {
    instance.uiRepository = uiRepository;
  }

  /**
   * The MarkerIconCache is stored in the field named sellatroAssetManager.
   */
  public static void injectSellatroAssetManager(UpstreamMapFragment instance,
      MarkerIconCache sellatroAssetManager) {
    instance.sellatroAssetManager = sellatroAssetManager;
  }
}
