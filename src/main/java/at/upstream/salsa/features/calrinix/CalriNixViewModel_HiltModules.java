package at.upstream.salsa.features.calrinix;

/**
 * Holds the nested modules for CalriNixViewModel; it cannot be instantiated.
 */
public final class CalriNixViewModel_HiltModules {
  private CalriNixViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    /**
     * Always returns true.
     */
    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }
  }
}
