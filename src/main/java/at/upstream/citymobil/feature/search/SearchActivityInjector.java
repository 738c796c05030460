/*
 * The injection entry point for SearchActivity; Hilt_SearchActivity casts its component to this
 * type.
 */
package at.upstream.citymobil.feature.search;

public interface SearchActivityInjector {
   void inject(SearchActivity activity);
}
