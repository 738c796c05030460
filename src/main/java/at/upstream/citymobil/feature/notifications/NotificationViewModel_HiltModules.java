/*
 * Groups two uninstantiable nested classes for NotificationViewModel, whose KeyModule.provide
 * always returns true.
 */
package at.upstream.citymobil.feature.notifications;

public final class NotificationViewModel_HiltModules {
  private NotificationViewModel_HiltModules() {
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
