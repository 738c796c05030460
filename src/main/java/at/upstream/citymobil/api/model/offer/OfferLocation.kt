/*
 * Offer location with a required id and an optional name that defaults to null.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferLocation(
    val id: String,
    val name: String? = null,
)
