/*
 * An offer with its partner code, description and coupon; Moshi generates its adapter.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Offer(
    val id: String,
    val partnerCode: String,
    val description: String,
    val coupon: Coupon
)
