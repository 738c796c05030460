/*
 * Holds the Hilt module classes for VouchersViewModel: an empty BindsModule and a KeyModule whose
 * provide always returns true.
 */
package at.upstream.digitalvoucher;

public final class VouchersViewModel_HiltModules {
  private VouchersViewModel_HiltModules() {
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
