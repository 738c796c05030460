/*
 * Holds a partner's two colour strings and two image lists, all of them required.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerStyling(
  val partnerColor: String,
  val textColor: String,
  val icons: List<ImageResource>,
  val headerImages: List<ImageResource>
)
