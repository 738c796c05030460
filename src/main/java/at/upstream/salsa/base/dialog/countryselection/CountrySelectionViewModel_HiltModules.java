/*
 * Holds the Hilt module classes for CountrySelectionViewModel: an empty BindsModule and a
 * KeyModule whose provide always returns true.
 */
package at.upstream.salsa.base.dialog.countryselection;

public final class CountrySelectionViewModel_HiltModules {
  private CountrySelectionViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }
}
