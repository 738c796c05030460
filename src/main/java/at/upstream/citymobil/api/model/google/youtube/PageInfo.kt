/*
 * Paging counts: total result count and how many results one page holds.
 */
package at.upstream.citymobil.api.model.google.youtube

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PageInfo(
    val totalResults: Int,
    val resultsPerPage: Int
)
