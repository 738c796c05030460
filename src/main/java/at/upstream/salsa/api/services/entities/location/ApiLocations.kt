/*
 * Moshi-serializable holder for an optional list of ApiFeature entries.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiLocations(
    val features: List<ApiFeature>? = null
)
