/*
 * Holds two nullable strings, before and after, read and written by RelatedRoutesJsonAdapter.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class RelatedRoutes(
    val before: String?,
    val after: String?,
)
