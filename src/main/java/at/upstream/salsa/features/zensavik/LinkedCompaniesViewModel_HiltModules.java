/*
 * Nests a KeyModule whose provide() always returns true and an empty BindsModule; all three have
 * only private constructors.
 */
package at.upstream.salsa.features.zensavik;

public final class LinkedCompaniesViewModel_HiltModules {
  private LinkedCompaniesViewModel_HiltModules() {
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean provide() {
      return true;
    }
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }
  }
}
