/*
 * Nests the Hilt module holders for the add/edit address view model: an empty abstract binds
 * module and a key module whose provide() returns true. Private constructors stop instantiation.
 */
package at.upstream.salsa.features.address;

public final class AddEditAddressViewModel_HiltModules {
  private AddEditAddressViewModel_HiltModules() {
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
