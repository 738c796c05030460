/*
 * Models the state of one line, keyed by its line string, as loading, error, or loaded data
 * carrying resource ids, stations per direction, disruptions and the selected station.
 */
package linestatus

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.feature.sellatro.PoiAsset

/**
 * Because the class is sealed, a when over LineState can cover Loading, Error and Data without an
 * else branch.
 */
sealed class LineState(
    open val line: String
) {
    data class Loading(override val line: String) : LineState(line)
    data class Error(override val line: String) : LineState(line)
    data class Data(
        override val line: String,
        @DrawableRes val lineType: Int,
        @DrawableRes val lineIcon: Int,
        @ColorRes val lineColor: Int,
        val stations: Map<Line.Direction, List<Station>>,
        val disruptions: List<Disruption>,
        val selectedStation: String,
        val direction: Line.Direction
    ) : LineState(line) {
        data class Disruption(
            val id: String,
            val title: String,
            val description: String,
            val categoryId: Long,
            @DrawableRes val disruptionIcon: Int
        )

        data class Station(
            val id: String,
            val stationName: String,
            val stationStop: StationStop,
            val teaserLines: List<Pair<String, PoiAsset>>
        )
    }
}
