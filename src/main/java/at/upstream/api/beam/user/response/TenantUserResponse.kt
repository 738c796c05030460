/*
 * Holds a tenant user together with a string-to-string configuration map and a form version, both
 * of which have defaults.
 */
package at.upstream.api.beam.user.response

import at.upstream.api.beam.user.model.TenantUser
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TenantUserResponse (
        var tenantUser: TenantUser,
        var dataconfiguration: Map<String, String> = mapOf(),
        var form_version: Long = 0L,
        )
