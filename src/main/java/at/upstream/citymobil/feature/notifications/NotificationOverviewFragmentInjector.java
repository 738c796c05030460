package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationOverviewFragment casts k0() to this type, so that object must implement it.
 */
public interface NotificationOverviewFragmentInjector {
  void inject(NotificationOverviewFragment fragment);
}
