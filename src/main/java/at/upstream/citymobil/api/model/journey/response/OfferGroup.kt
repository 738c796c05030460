package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass

import java.io.Serializable

/**
 * An offer group groups offers which belong together
 * @param id ID of this offer group for unique identification
 * @param offers The offers of this group
 */
@JsonClass(generateAdapter = true)
data class OfferGroup(
    val id: String? = null,
    val offers: List<Offer> = emptyList()
) : Serializable
