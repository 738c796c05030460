/*
 * Groups two uninstantiable nested classes for TimeFrameViewModel; KeyModule.provide always
 * returns true.
 */
package at.upstream.citymobil.feature.notifications;

public final class TimeFrameViewModel_HiltModules {
  private TimeFrameViewModel_HiltModules() {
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
