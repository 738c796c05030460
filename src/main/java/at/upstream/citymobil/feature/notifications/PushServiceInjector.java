package at.upstream.citymobil.feature.notifications;

/**
 * Hilt_PushService casts generatedComponent() to this type, so that object must implement it.
 */
public interface PushServiceInjector {
  void inject(PushService service);
}
