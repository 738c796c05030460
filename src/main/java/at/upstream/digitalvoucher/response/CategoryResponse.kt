/*
 * Wraps the list of voucher categories returned by the API.
 */
package at.upstream.digitalvoucher.response

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CategoryResponse(val categories: List<Category>)
