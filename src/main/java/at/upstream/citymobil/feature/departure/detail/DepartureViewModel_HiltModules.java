/*
 * Holds a binds module with no members and a key module whose provide method always returns true.
 */
package at.upstream.citymobil.feature.departure.detail;

public final class DepartureViewModel_HiltModules {
  private DepartureViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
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
