package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonClass

/**
 * Both fields are required; parsing fails if either is missing or null.
 */
@JsonClass(generateAdapter = true)
data class PartnerResponse(
    val partners: List<Partner>,
    val status: String
)
