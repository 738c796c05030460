/*
 * Holds two nested classes that cannot be instantiated; only KeyModule acts, with isEnabled
 * returning true for every call.
 */
package at.upstream.salsa.features.paymentmethods;

public final class EditIbanViewModel_HiltModules {
  private EditIbanViewModel_HiltModules() {
  }

  public static abstract class BindsModule {
    private BindsModule() {
    }
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean isEnabled() {
      return true;
    }
  }
}
