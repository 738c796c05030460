/*
 * Wraps the list of Topic objects carried in a "topics" array.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Topics(
    val topics: List<Topic>
)
