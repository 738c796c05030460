/*
 * Wraps a required, non-null list of Message objects under the key messages.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Messages(
    val messages: List<Message>
)
