/*
 * Static setters that write dependencies straight into fields of a SearchFavoriteActivity, one
 * field per method, storing each value as passed. Here setSearchProvider fills locationSearchApi,
 * and setRepository fills favoriteRepository.
 */
package at.upstream.citymobil.feature.search;

import at.upstream.citymobil.api.factory.LocationFactory;
import at.upstream.citymobil.db.UpstreamDatabase;
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider;
import at.upstream.citymobil.repository.FavoriteRepository;

import app.support.LocationApi;

public final class SearchFavoriteActivityInjections {
   /**
    * Null is stored as given; repeated calls simply overwrite.
    */
   public static final void setRepository(SearchFavoriteActivity activity, FavoriteRepository repository) {
      activity.favoriteRepository = repository;
   }

   public static final void setHistorySearchProvider(SearchFavoriteActivity activity, HistorySearchProvider provider) {
      activity.historySearchProvider = provider;
   }

   public static final void setLocationFactory(SearchFavoriteActivity activity, LocationFactory factory) {
      activity.locationFactory = factory;
   }

   /**
    * The LocationApi argument is stored in locationSearchApi.
    */
   public static final void setSearchProvider(SearchFavoriteActivity activity, LocationApi api) {
      activity.locationSearchApi = api;
   }

   public static final void setUpstreamDatabase(SearchFavoriteActivity activity, UpstreamDatabase database) {
      activity.upstreamDatabase = database;
   }
}
