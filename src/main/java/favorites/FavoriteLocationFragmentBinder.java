/*
 * Static helper that assigns a FavoriteRepository directly to the fragment's favoriteRepository
 * field, so that field must be visible from this package.
 */
package favorites;

import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class FavoriteLocationFragmentBinder {
  public static void setFavoriteRepository(FavoriteLocationFragment view, FavoriteRepository favoriteRepository) {
        view.favoriteRepository = favoriteRepository;
    }
}
