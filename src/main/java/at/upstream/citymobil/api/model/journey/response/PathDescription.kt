/*
 * Holds a path step's text, encoded polyline and turn manoeuvre. Each is nullable and stays null
 * when absent from the JSON.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class PathDescription(
    val text: String? = null,
    val encodedPolyline: String? = null,
    val manoeuvre: EnumTurnManeuver? = null,
) : Serializable
