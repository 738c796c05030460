/*
 * Declares one inject method that accepts an AddFavoriteStopActivity and returns nothing.
 */
package app.favorites.injection;

import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity;

public interface AddFavoriteStopActivityMembersInjector {
   void inject(AddFavoriteStopActivity activity);
}
