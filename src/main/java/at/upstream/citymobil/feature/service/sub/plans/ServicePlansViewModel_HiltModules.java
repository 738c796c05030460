/*
 * Both nested classes have private constructors, so neither can be instantiated.
 * KeyModule.provideKey always returns true.
 */
package at.upstream.citymobil.feature.service.sub.plans;

public final class ServicePlansViewModel_HiltModules {
  private ServicePlansViewModel_HiltModules() {}

  public abstract static class BindsModule {
    private BindsModule() {}
  }

  public static final class KeyModule {
    private KeyModule() {}

    public static boolean provideKey() {
      return true;
    }
  }
}
