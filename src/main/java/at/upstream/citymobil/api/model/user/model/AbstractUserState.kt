/*
 * Holds one user-state record read from and written to JSON; only id is required, the four texts
 * default to null and the five flags default to false.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class AbstractUserState(
    val id: Long,
    val name: String? = null,
    val userDescription: String? = null,
    val customerDescription: String? = null,
    val tenantUserDescription: String? = null,
    val userState: Boolean = false,
    val customerState: Boolean = false,
    val tenantUserState: Boolean = false,
    val allowsLogin: Boolean = false,
    val allowsBooking: Boolean = false
)
