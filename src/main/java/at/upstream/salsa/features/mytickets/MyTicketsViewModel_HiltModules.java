/*
 * Hilt module holders for the tickets view model; the key module always reports true.
 */
package at.upstream.salsa.features.mytickets;

public final class MyTicketsViewModel_HiltModules {
  private MyTicketsViewModel_HiltModules() {}

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {}
  }
}
