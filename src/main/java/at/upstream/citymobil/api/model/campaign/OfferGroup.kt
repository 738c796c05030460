/*
 * A titled list of offers; Moshi generates its JSON adapter.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfferGroup(val title: String, val offers: List<Offer>)
