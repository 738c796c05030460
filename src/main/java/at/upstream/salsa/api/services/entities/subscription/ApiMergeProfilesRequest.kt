/*
 * Pairs two nullable partner strings, which have no default, with an address that defaults to
 * null.
 */
package at.upstream.salsa.api.services.entities.subscription

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiMergeProfilesRequest(
    val sourceBusinessPartner: String?,
    val targetBusinessPartner: String?,
    val address: ApiMergeProfilesAddress? = null
)
