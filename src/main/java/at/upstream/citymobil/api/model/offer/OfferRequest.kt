/*
 * Request model that holds only a required, non-null provider id.
 */
package at.upstream.citymobil.api.model.offer

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferRequest(
    val providerId: String,
)
