/*
 * Static helper that injects a FavoriteRepository by writing it straight into the activity's
 * favoriteRepository field, so that field must be reachable from this package.
 */
package favorites;

import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity;
import at.upstream.citymobil.repository.FavoriteRepository;

public final class AddFavoriteLocationActivityBinder {
    public static void setFavoriteRepository(AddFavoriteLocationActivity view, FavoriteRepository favoriteRepository) {
        view.favoriteRepository = favoriteRepository;
    }
}
