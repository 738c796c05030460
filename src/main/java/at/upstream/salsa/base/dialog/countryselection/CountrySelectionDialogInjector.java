/*
 * Injection entry point that Hilt_CountrySelectionDialog calls once to fill in a
 * CountrySelectionDialog's dependencies.
 */
package at.upstream.salsa.base.dialog.countryselection;

public interface CountrySelectionDialogInjector {
  void injectCountrySelectionDialog(CountrySelectionDialog countrySelectionDialog);
}
