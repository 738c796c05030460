/*
 * Declares one inject method that accepts a FavoriteStopFragment and returns nothing.
 */
package app.favorites.injection;

import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment;

public interface FavoriteStopFragmentMembersInjector {
   void inject(FavoriteStopFragment fragment);
}
