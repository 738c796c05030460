/*
 * Writes the given repository straight into the activity's favoriteRepository field, replacing any
 * earlier value.
 */
package at.upstream.citymobil.feature.favorites;

import at.upstream.citymobil.repository.FavoriteRepository;

public final class FavoritesActivity_MembersInjector {

  public static void injectFavoriteRepository(FavoritesActivity instance, FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }
}
