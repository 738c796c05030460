/*
 * Top-level offers payload holding offer groups; Moshi generates its JSON adapter.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OffersResponse(val groupedOffers: List<OfferGroup>)
