/*
 * Groups a feature with its title, opening hours and lines; all four properties are non-null and
 * have no defaults.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class InfoPoint(
        val feature: Feature,
        val title: String,
        val openingHours: List<OpeningTime>,
        val lines: List<Line>
)
