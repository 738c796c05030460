/*
 * Moshi-adapted holder of a feature's nullable type, geometry and properties, all defaulting to
 * null; toString labels it "Feature".
 */
package at.upstream.salsa.api.services.entities.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ApiFeature(
    val type: String? = null,
    val geometry: ApiGeometry? = null,
    val properties: ApiProperties? = null
) {
    override fun toString(): String {
        return "Feature(type=$type, geometry=$geometry, properties=$properties)"
    }
}
