/*
 * Groups the Hilt module holders for the birthdate view model: an empty abstract binds module and
 * a key module whose provide() returns true. The private constructors block instantiation.
 */
package at.upstream.salsa.features.addbirthdate;

public final class AddBirthdateViewModel_HiltModules {
  private AddBirthdateViewModel_HiltModules() {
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
