/*
 * Holds offers, their categories and a server time, each nullable and null when the JSON leaves it
 * out.
 */
package at.upstream.citymobil.api.model.offer

import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.journey.response.OfferCategory
import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class OfferResponse(
    val offers: List<Offer>? = null,
    val categories: List<OfferCategory>? = null,
    val serverTime: Date? = null
)
