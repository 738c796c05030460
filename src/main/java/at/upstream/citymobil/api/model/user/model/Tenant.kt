/*
 * Holds tenant details, including flags for whether an MSISDN or email is required, as read from
 * JSON.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Tenant(
        val id: Long = 0L,
        val name: String? = null,
        val description: String? = null,
        val validFrom: String? = null,
        val msisdnRequired: Boolean = false,
        val emailRequired: Boolean = false,
        val status: String? = null
)
