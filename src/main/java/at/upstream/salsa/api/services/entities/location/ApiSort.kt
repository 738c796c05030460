/*
 * Moshi-serialized sort settings whose three properties are nullable and default to null.
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiSort(
    val city: String? = null,
    val coordinate: ApiFeature? = null,
    val vao: Boolean? = null
)
