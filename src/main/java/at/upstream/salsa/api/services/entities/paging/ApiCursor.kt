/*
 * Holds the after and before cursor strings, both mutable and nullable.
 */
package at.upstream.salsa.api.services.entities.paging

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiCursor(
  var after: String? = null,
  var before: String? = null
)
