/*
 * Holder for two module classes tied to RalvaRaViewModel: an empty abstract BindsModule, and a
 * KeyModule whose provide always returns true.
 */
package at.upstream.salsa.features.ralvara;

public final class RalvaRaViewModel_HiltModules {
  private RalvaRaViewModel_HiltModules() { }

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
