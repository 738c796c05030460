/*
 * Holds a nullable id plus required currentPassword and password, serialized by Moshi.
 */
package at.upstream.citymobil.api.model.user.request

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class UpdatePasswordRequest(
    val id: Long?,
    val currentPassword: String,
    val password: String
)
