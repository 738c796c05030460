/*
 * Models a feature whose type, geometry and properties all default to null, and derives an
 * identifier from its properties and coordinates.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Feature(
        val type: String? = null,
        val geometry: Geometry? = null,
        val properties: Properties? = null
) {
    companion object {
        const val FEATURE_TYPE_FEATURE = "Feature"
    }

    /**
     * Joins externalId, coordinate 1 and coordinate 0 with hyphens; a missing externalId gives
     * "null", and missing coordinates give 1 and 0.
     */
    val uniqueId
        get() = properties?.externalId.toString() + "-" + (geometry?.coordinates?.get(1) ?: 1) + "-" + (geometry?.coordinates?.get(0) ?: 0)
}
