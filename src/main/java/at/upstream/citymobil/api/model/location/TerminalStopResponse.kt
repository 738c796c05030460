package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.lines.Line

import com.squareup.moshi.JsonClass

/**
 * Moshi generates the adapter, and a missing "lines" key yields an empty list.
 */
@JsonClass(generateAdapter = true)
data class TerminalStopResponse(
    val lines: List<Line> = emptyList()
)
