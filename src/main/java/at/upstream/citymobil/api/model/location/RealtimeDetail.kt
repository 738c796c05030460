/*
 * Holds one realtime entry for a line, with its direction, operator, vehicle type, accessibility
 * flag, platform, linked traffic info ids and a list of realtime data. It is Serializable, and its
 * JSON form is read and written by the matching Moshi adapter.
 */
package at.upstream.citymobil.api.model.location

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import com.squareup.moshi.JsonClass
import java.io.Serializable

/**
 * Every property has a default, so JSON that omits a key still decodes: barrierFree falls back to
 * false and both lists to empty rather than null.
 */
@JsonClass(generateAdapter = true)
data class RealtimeDetail(
        val category: String? = null,
        val line: String? = null,
        val lineId: String? = null,
        val direction: String? = null,
        val towards: String? = null,
        val operatorCode: String? = null,
        val operatorText: String? = null,
        val operatorId: String? = null,
        val type: VehicleType? = null,
        val barrierFree: Boolean = false,
        val platform: String? = null,
        val trafficInfoIds: List<Long> = emptyList(),
        val realtimeData: List<RealtimeData> = emptyList()
) : Serializable {
        // Builds a Line from the line name, vehicle type and operator text of this detail.
        fun getLine(): Line = Line(
                lineId = line,
                title = line,
                type = type,
                operatorText = operatorText
        )
}
