/*
 * Mutable JSON model pairing an optional city, coordinate feature and vao flag.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Sort(
    var city: String? = null,
    var coordinate: Feature? = null,
    var vao: Boolean? = null
)
