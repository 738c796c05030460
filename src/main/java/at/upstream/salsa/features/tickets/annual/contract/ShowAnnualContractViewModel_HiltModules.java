/*
 * Wraps two holder classes that cannot be instantiated, since each has only a private constructor;
 * the key module's static check reports its key as enabled.
 */
package at.upstream.salsa.features.tickets.annual.contract;

public final class ShowAnnualContractViewModel_HiltModules {
  private ShowAnnualContractViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Takes no input and has no state, so every call returns true.
     */
    public static boolean isKeyEnabled() {
      return true;
    }
  }
}
