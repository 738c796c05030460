/*
 * Holds the tenant user, optional terms, an optional string-to-string map, and a form number that
 * defaults to zero when absent.
 */
package at.upstream.citymobil.api.model.user.response

import at.upstream.citymobil.api.model.user.model.TenantTerms
import at.upstream.citymobil.api.model.user.model.TenantUser

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantUserResponse(
    var tenantUser: TenantUser,
    var tenantTerms: TenantTerms?,
    var dataconfiguration: Map<String, String>? = null,
    var form_version: Long = 0
)
