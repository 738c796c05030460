/*
 * Holds two nested classes that cannot be instantiated; only KeyModule.provide does any work, and
 * it always returns true.
 */
package at.upstream.salsa.features.payment;

public final class AddNewCreditCardViewModel_HiltModules {
  private AddNewCreditCardViewModel_HiltModules() {}

  public static abstract class BindsModule {
    private BindsModule() {}
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {

      return true;
    }
  }
}
