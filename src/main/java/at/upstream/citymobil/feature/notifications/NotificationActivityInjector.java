package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationActivity casts generatedComponent() to this type, so that object must implement it.
 */
public interface NotificationActivityInjector {
  void inject(NotificationActivity activity);
}
