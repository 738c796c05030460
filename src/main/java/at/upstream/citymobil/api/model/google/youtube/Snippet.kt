/*
 * Holds one entry's publication, channel, position and resource details; every property is
 * required and non-null.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Snippet(
  val publishedAt: String,
  val channelId: String,
  val title: String,
  val description: String,
  val thumbnails: Thumbnails,
  val channelTitle: String,
  val playlistId: String,
  val position: Int,
  val resourceId: ResourceId
)
