/*
 * Two nested holder classes with private constructors; KeyModule alone does anything, its
 * isEnabled returning true in every case.
 */
package at.upstream.salsa.features.payment;

public final class SepaInfoViewModel_HiltModules {
  private SepaInfoViewModel_HiltModules() {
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
