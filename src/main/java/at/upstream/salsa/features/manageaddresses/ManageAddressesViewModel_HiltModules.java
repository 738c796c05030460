/*
 * Holder for two module classes tied to ManageAddressesViewModel: an empty abstract BindsModule,
 * and a KeyModule whose provide always returns true.
 */
package at.upstream.salsa.features.manageaddresses;

public final class ManageAddressesViewModel_HiltModules {
  private ManageAddressesViewModel_HiltModules() { }

  public abstract static class BindsModule {
    private BindsModule() { }
  }

  public static final class KeyModule {
    private KeyModule() { }

    public static boolean provide() {

      return true;
    }
  }
}
