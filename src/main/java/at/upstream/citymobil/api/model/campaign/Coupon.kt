/*
 * One coupon link; if code is absent from the JSON, it defaults to null.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Coupon(
    val label: String,
    val targetUrl: String,
    val type: CodeType,
    val code: String? = null
)
