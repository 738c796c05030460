/*
 * Holds a tenant's optional terms version, terms URL and validFrom Date.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

import java.util.Date

@JsonClass(generateAdapter = true)
data class TenantTerms(
        val id: Long? = null,
        var termsVersion: String? = null,
        val termsUrl: String? = null,
        val validFrom: Date? = null
)
