/*
 * Contract through which a component injects a DepartureDetailActivity's fields.
 */
package at.upstream.citymobil.feature.departure.detail;

public interface DepartureDetailActivityInjector {
  void injectActivity(DepartureDetailActivity unsafeCastedThis);
}
