/*
 * Moshi-serializable wrapper for one optional locations value, defaulting to null.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLocationResponse(
    val locations: ApiLocations? = null
)
