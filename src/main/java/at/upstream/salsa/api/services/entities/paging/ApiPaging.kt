/*
 * Describes paging metadata; every field is optional, with limit defaulting to 0.
 */
package at.upstream.salsa.api.services.entities.paging

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiPaging(
  val cursors: ApiCursor? = null,
  val previous: String? = null,
  val next: String? = null,
  val limit: Int = 0,
)
