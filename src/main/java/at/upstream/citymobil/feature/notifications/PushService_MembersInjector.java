/*
 * Static setters that assign PushService's injected fields directly; the repository field receives
 * the Provider itself, not a NotificationRepository instance.
 */
package at.upstream.citymobil.feature.notifications;

import at.upstream.citymobil.repository.NotificationRepository;

import app.messaging.PushMessageListener;

import javax.inject.Provider;

import java.util.Set;

public final class PushService_MembersInjector {
  public static void injectNotificationRepository(PushService service,
      Provider<NotificationRepository> notificationRepository) {
    service.notificationRepository = notificationRepository;
  }

  public static void injectPushMessageListeners(PushService service,
      Set<PushMessageListener> pushMessageListeners) {
    // Stores the given set object as is, with no copy.
    service.pushMessageListeners = pushMessageListeners;
  }
}
