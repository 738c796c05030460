/*
 * Declares one inject method for supplying a FavoriteLocationFragment's dependencies.
 */
package favorites;

import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment;

public interface FavoriteLocationFragmentInjector {
  public void inject( FavoriteLocationFragment favoriteLocationFragment );
}
