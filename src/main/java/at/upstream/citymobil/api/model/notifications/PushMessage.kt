/*
 * Describes a push notification. Only externalMessageId lacks a default, so every other property
 * can be left out, and lines defaults to an empty list but may still be null.
 */
package at.upstream.citymobil.api.model.notifications

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class PushMessage(
    val externalMessageId: String,
    val lines: List<Line>? = emptyList(),
    val message: String = "",
    val state: PushMessageState? = null,
    val subject: String? = null,
    val subtype: String? = null,
    val type: PushMessageType? = null,
    val validFrom: Date? = null,
    val validTo: Date? = null,
    val updatedAt: Date? = null
)
