/*
 * Holds an optional geometry type and coordinate list, both defaulting to null, and implements
 * Serializable for Java serialization.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Geometry(
        val type: String? = null,
        val coordinates: List<Double>? = null
) : Serializable {
    companion object {
        const val GEOMETRY_TYPE_POINT = "Point"
    }
}
