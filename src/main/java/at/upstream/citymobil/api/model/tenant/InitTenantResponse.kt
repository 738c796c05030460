/*
 * Holds the tenant's string-to-string data configuration, which is empty by default.
 */
package at.upstream.citymobil.api.model.tenant

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InitTenantResponse(
    var dataconfiguration: Map<String, String> = emptyMap(),
)
