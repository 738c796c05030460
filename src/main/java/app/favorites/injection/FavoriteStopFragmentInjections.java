/*
 * Hands a FavoriteStopFragment its FavoriteRepository by writing straight into the fragment's
 * favoriteRepository field, replacing whatever it held.
 */
package app.favorites.injection;

import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class FavoriteStopFragmentInjections {
   public static void injectFavoriteRepository(FavoriteStopFragment instance, FavoriteRepository favoriteRepository) {
      instance.favoriteRepository = favoriteRepository;
   }
}
