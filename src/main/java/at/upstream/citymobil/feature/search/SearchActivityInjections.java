/*
 * Static setters, each storing one dependency in one non-private field of a SearchActivity, with
 * no checks. The method names do not always echo the field they write: setRepositoryCallback fills
 * bottomSheetRepository, setSearchCallback fills locationRepository, setSearchProvider fills
 * locationSearchApi, and setRepositoryProvider fills uiRepository.
 */
package at.upstream.citymobil.feature.search;

import at.upstream.citymobil.api.factory.LocationFactory;
import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;
import at.upstream.citymobil.repository.FavoriteRepository;
import at.upstream.citymobil.repository.MapRepository;
import at.upstream.citymobil.repository.RouteProgressState;
import at.upstream.citymobil.repository.UiRepository;

import app.location2.LocationProvider;
import app.support.LocationApi;

public final class SearchActivityInjections {
   /**
    * Stores the value as given, null included; a later call overwrites the earlier one.
    */
   public static final void setRepositoryCallback(SearchActivity activity, RouteProgressState repository) {
      activity.bottomSheetRepository = repository;
   }

   public static final void setRepository(SearchActivity activity, FavoriteRepository repository) {
      activity.favoriteRepository = repository;
   }

   public static final void setFavoriteSearchProvider(SearchActivity activity, FavoriteSearchProvider provider) {
      activity.favoriteSearchProvider = provider;
   }

   public static final void setHistorySearchProvider(SearchActivity activity, HistorySearchProvider provider) {
      activity.historySearchProvider = provider;
   }

   public static final void setLocationFactory(SearchActivity activity, LocationFactory factory) {
      activity.locationFactory = factory;
   }

   /**
    * The LocationProvider lands in the field named locationRepository.
    */
   public static final void setSearchCallback(SearchActivity activity, LocationProvider provider) {
      activity.locationRepository = provider;
   }

   /**
    * The LocationApi lands in the field named locationSearchApi.
    */
   public static final void setSearchProvider(SearchActivity activity, LocationApi api) {
      activity.locationSearchApi = api;
   }

   public static final void setMapRepository(SearchActivity activity, MapRepository repository) {
      activity.mapRepository = repository;
   }

   public static final void setRepositoryProvider(SearchActivity activity, UiRepository repository) {
      activity.uiRepository = repository;
   }

   /**
    * Plain reference assignment; the activity shares this database instance with the caller.
    */
   public static final void setUpstreamDatabase(SearchActivity activity, UpstreamDatabase database) {
      activity.upstreamDatabase = database;
   }
}
