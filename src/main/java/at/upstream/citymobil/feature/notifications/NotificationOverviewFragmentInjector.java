package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationOverviewFragment casts generatedComponent() to this type, so that object must implement it.
 */
public interface NotificationOverviewFragmentInjector {
  void inject(NotificationOverviewFragment fragment);
}
