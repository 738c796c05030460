/*
 * Declares a single injection entry point that takes an AddFavoriteLocationActivity to fill in.
 */
package favorites;

import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity;

public interface AddFavoriteLocationActivityInjector {
  public void inject( AddFavoriteLocationActivity addFavoriteLocationActivity );
}
