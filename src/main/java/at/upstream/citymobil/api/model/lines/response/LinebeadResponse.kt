/*
 * Holds one line bead entry read from JSON by Moshi, with every field optional and null by
 * default.
 */
package at.upstream.citymobil.api.model.lines.response

import at.upstream.citymobil.api.model.location.Locations
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinebeadResponse(
    val line: String? = null,
    val type: String? = null,
    val direction: String? = null,
    val locations: Locations? = null
)
