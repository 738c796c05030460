/*
 * Holds a required id plus nullable extUser and extPassword, serialized by Moshi.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateMobilityServiceRequest(
    val id: Long,
    val extUser: String?,
    val extPassword: String?
)
