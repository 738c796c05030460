/*
 * Wraps the list of mobility partners read from one JSON object.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerResponse(
  val mobilityPartners: List<MobilityPartnerInfo>
)
