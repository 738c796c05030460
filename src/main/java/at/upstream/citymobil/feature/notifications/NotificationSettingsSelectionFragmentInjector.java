package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_NotificationSettingsSelectionFragment casts generatedComponent() to this type, so that object must
 * implement it.
 */
public interface NotificationSettingsSelectionFragmentInjector {
  void inject(NotificationSettingsSelectionFragment fragment);
}
