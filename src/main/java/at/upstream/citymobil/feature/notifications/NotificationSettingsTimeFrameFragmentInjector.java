package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationSettingsTimeFrameFragment casts generatedComponent() to this type, so that object must
 * implement it.
 */
public interface NotificationSettingsTimeFrameFragmentInjector {
  void inject(NotificationSettingsTimeFrameFragment fragment);
}
