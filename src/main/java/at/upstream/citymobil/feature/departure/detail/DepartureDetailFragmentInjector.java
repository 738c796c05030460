/*
 * Contract through which a component injects a DepartureDetailFragment's fields.
 */
package at.upstream.citymobil.feature.departure.detail;

public interface DepartureDetailFragmentInjector {
  void injectFragment(DepartureDetailFragment unsafeCastedThis);
}
