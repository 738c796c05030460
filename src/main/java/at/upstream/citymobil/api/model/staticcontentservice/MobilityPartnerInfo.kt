/*
 * Describes a mobility partner with required code, title, description, group and styling, plus
 * optional agbUrl and contact details that default to null.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerInfo(
    val code: String,
    val title: String,
    val description: String,
    val group: MobilityPartnerGroup,
    val styling: MobilityPartnerStyling,
    val agbUrl: String? = null,
    val contactDetails: MobilityPartnerContactDetails? = null
)
