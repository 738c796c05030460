/*
 * Holds one notification message with a required subject, text and timestamp, plus optional
 * related topics.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = true)
data class Message(
    val subject: String,
    val message: String,
    val messageTime: OffsetDateTime,
    val relatedTopics: List<Topic>?
)
