/*
 * Holds a required, non-null list of Line objects read from JSON.
 */
package at.upstream.citymobil.api.model.lines.response

import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LinesResponse(
    val lines: List<Line>
)
