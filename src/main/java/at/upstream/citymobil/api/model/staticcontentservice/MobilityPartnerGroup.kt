/*
 * Group title and two ordering priorities for a mobility partner, all required.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerGroup(
    val title: String,
    val groupPriority: Int,
    val partnerPriority: Int
)
