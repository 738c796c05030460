/*
 * Holds a nullable id plus notificationMSISDN and allowDataCollection, which are mutable and both
 * default to null.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdateTenantUserRequest(
    val id: Long?,
    var notificationMSISDN: String? = null,
    var allowDataCollection: Boolean? = null
)
