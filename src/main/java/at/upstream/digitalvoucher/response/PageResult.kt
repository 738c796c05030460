package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

/** How many elements the whole paged list holds. */
@JsonClass(generateAdapter = true)
data class PageResult(val totalElements: Int)
