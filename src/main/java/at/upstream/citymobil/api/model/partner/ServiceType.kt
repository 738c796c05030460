/*
 * Holds a service type's integer id, code and description. All three are non-null and required.
 */
package at.upstream.citymobil.api.model.partner

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ServiceType(
    val id: Int,
    val code: String,
    val description: String
)
