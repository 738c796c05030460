package at.upstream.salsa.features.search;

/**
 * Hilt_BaseSearchActivity.inject casts generatedComponent() to this type; an object that doesn't implement it
 * throws ClassCastException.
 */
public interface BaseSearchActivityInjector {
  void injectBaseSearchActivity(BaseSearchActivity activity);
}
