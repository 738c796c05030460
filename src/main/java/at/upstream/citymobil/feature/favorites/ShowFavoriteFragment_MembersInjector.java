/*
 * Assigns the given repository to the fragment's favoriteRepository field directly, with no check,
 * so null is stored as is.
 */
package at.upstream.citymobil.feature.favorites;

import at.upstream.citymobil.repository.FavoriteRepository;

public final class ShowFavoriteFragment_MembersInjector {

  public static void injectFavoriteRepository(ShowFavoriteFragment instance, FavoriteRepository favoriteRepository) {
    instance.favoriteRepository = favoriteRepository;
  }
}
