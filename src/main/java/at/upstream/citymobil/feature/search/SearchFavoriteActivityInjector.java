/*
 * The injection entry point for SearchFavoriteActivity, reached through a cast in
 * Hilt_SearchFavoriteActivity.
 */
package at.upstream.citymobil.feature.search;

public interface SearchFavoriteActivityInjector {
   void inject(SearchFavoriteActivity activity);
}
