/*
 * Groups two nested holder classes that cannot be instantiated; only KeyModule has behaviour, with
 * isEnabled always returning true.
 */
package at.upstream.salsa.features.payment;

public final class SelectPaymentMethodViewModel_HiltModules {
  private SelectPaymentMethodViewModel_HiltModules() {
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
