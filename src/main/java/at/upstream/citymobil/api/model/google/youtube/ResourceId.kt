/*
 * Holds the kind and videoId strings, both required and non-null.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ResourceId(
  val kind: String,
  val videoId: String
)
