/*
 * Optional website, phone and email contacts, each null when absent from the JSON.
 */
package at.upstream.citymobil.api.model.staticcontentservice

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class MobilityPartnerContactDetails(
    val websiteUrl: String? = null,
    val phone: String? = null,
    val email: String? = null
)
