/*
 * Pairs a push token string with its notification service, either Apple push or Firebase Cloud
 * Messaging.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PushToken(val token: String, val notificationService: NotificationService) {

    enum class NotificationService {
        APPLE_PUSH_NOTIFICATION_SERVICE,
        FIREBASE_CLOUD_MESSAGING
    }
}
