/*
 * Holds two holder classes, each with only a private constructor; the key module's static check
 * always reports true.
 */
package at.upstream.salsa.features.tickets.annual.photoedit;

public final class EditPhotoViewModel_HiltModules {
  private EditPhotoViewModel_HiltModules() {
  }

  public abstract static class BindsModule {
    private BindsModule() {
    }
  }

  public static final class KeyModule {
    private KeyModule() {
    }

    public static boolean isKeyEnabled() {
      // Constant result that the provide factory forwards.
      return true;
    }
  }
}
