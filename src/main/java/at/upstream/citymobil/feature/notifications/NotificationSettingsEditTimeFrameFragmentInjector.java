package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationSettingsEditTimeFrameFragment casts k0() to this type, so that object must
 * implement it.
 */
public interface NotificationSettingsEditTimeFrameFragmentInjector {
  void inject(NotificationSettingsEditTimeFrameFragment fragment);
}
