/*
 * Groups two nested holder classes with private constructors; only KeyModule has behaviour, its
 * isEnabled unconditionally returning true.
 */
package at.upstream.salsa.features.payment;

public final class SelectNewPaymentMethodViewModel_HiltModules {
  private SelectNewPaymentMethodViewModel_HiltModules() {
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
