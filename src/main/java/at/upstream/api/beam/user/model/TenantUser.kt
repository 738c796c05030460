/*
 * Holds a tenant user's account fields as an immutable data class, and Moshi is asked to generate
 * its JSON adapter. Every parameter has a default, which applies when its key is absent.
 */
package at.upstream.api.beam.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantUser(

    val id: Long = 0L,

    val firstname: String? = null,

    val lastname: String? = null,

    val username: String? = null,

    val notificationEmail: String? = null,

    val password: String? = null,

    val isActive: Boolean = false,

    val tenant: Tenant? = null,

    val notificationMSISDN: String? = null,

    val subscriptions: List<Any> = emptyList(),

    val enforcePwdChange: Boolean? = null,

    val status: String? = null,

    val refreshToken: String? = null,

    val customerId: String =   ID_EMPTY
) {
    companion object {
        /**
         * Default for customerId, so a user built or parsed without that key carries this
         * constant.
         */
        const val ID_EMPTY = ""
    }
}
