package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationSettingsFragment casts generatedComponent() to this type, so that object must implement it.
 */
public interface NotificationSettingsFragmentInjector {
  void inject(NotificationSettingsFragment fragment);
}
