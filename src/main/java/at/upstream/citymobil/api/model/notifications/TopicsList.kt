/*
 * Holds a required list of topic strings, mapped to JSON by TopicsListJsonAdapter.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TopicsList(
  val topics: List<String>
)
