/*
 * Holds the seven nullable account fields of a reset password response, any of which may be
 * absent.
 */
package at.upstream.citymobil.api.model.user.response

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class ResetPasswordResponse(
    val birthdate: Date?,
    val username: String?,
    val notificationEmail: String?,
    val active: Boolean?,
    val serviceUser: Boolean?,
    val enforcePwdChange: Boolean?,
    val id: Long?
)
