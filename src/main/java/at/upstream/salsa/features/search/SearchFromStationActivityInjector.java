package at.upstream.salsa.features.search;

/**
 * Hilt_SearchFromStationActivity.inject casts generatedComponent() to this type; an object that doesn't implement
 * it throws ClassCastException.
 */
public interface SearchFromStationActivityInjector {
  void injectSearchFromStationActivity(SearchFromStationActivity activity);
}
