/*
 * Holds the view model's module classes: BindsModule declares nothing, and KeyModule.provide
 * always returns true.
 */
package at.upstream.citymobil.feature.lines.detail;

public final class LineDetailViewModel_HiltModules {
  private LineDetailViewModel_HiltModules() {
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
