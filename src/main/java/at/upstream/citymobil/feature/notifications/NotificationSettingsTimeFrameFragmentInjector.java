package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationSettingsTimeFrameFragment casts k0() to this type, so that object must
 * implement it.
 */
public interface NotificationSettingsTimeFrameFragmentInjector {
  void inject(NotificationSettingsTimeFrameFragment fragment);
}
