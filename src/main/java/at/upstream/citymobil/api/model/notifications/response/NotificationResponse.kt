/*
 * Holds the push messages of a notification reply, defaulting to an empty list.
 */
package at.upstream.citymobil.api.model.notifications.response

import at.upstream.citymobil.api.model.notifications.PushMessage
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NotificationResponse(
    val pushMessages: List<PushMessage> = listOf(),
)
