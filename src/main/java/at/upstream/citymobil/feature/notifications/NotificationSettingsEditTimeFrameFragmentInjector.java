package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationSettingsEditTimeFrameFragment casts generatedComponent() to this type, so that object must
 * implement it.
 */
public interface NotificationSettingsEditTimeFrameFragmentInjector {
  void inject(NotificationSettingsEditTimeFrameFragment fragment);
}
