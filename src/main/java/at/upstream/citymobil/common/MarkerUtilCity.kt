/*
 * Picks special markers for lines identified as U2Z by lineId, or by title when lineId is null;
 * every other case returns null.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ToggleColors as MarkerIcon
import com.google.android.gms.maps.model.BitmapDescriptor

object MarkerUtilCity {

	fun createMarkerIcon(line: Line): BitmapDescriptor? {
		val model = line.lineId ?: line.title
		if (model == "U2Z") {
			return MarkerUtil
				.createLineMarker(
					App.instance,
					MarkerResourceCity.alternateMarker.normal,
					line,
				)
		}
		return null
	}

	fun getMarkerResource(lines: List<Line>): MarkerIcon? {
		val line = lines.firstOrNull()
		// Needs the first line to be a tram and any line, not just the first, to be U2Z; an empty
		// list gives null.
		if (line?.type == VehicleType.tram) {
			if (lines.any { (it.lineId ?: it.title) == "U2Z" }) {
				return MarkerResourceCity.defaultMarker
			}
		}
		return null
	}
}
