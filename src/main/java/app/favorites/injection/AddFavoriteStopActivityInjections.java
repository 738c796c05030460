/*
 * Hands an AddFavoriteStopActivity its FavoriteRepository by writing straight into the activity's
 * favoriteRepository field, replacing whatever it held.
 */
package app.favorites.injection;

import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class AddFavoriteStopActivityInjections {
   public static void injectFavoriteRepository(AddFavoriteStopActivity instance, FavoriteRepository favoriteRepository) {
      instance.favoriteRepository = favoriteRepository;
   }
}
