/*
 * Subscription to a topic, with its id and editable time frames.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Subscription(val id: String, val topic: Topic, val timeFrames: MutableList<TimeFrame>)
