/*
 * Turns line data into display values: accessibility titles, sets of line names with live
 * departures at a monitored stop, metro line values and Lines built from route lines. The two name
 * collectors read child features from different parts of a MonitorItem and share
 * getSortedActiveDetails, which flattens and filters their details. Results land in a HashSet, so
 * the sort order is lost and a repeated line appears once.
 */
package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.PublicTransportLine.ResolvedPublicTransportLineType
import at.wienerlinien.wienmobillab.R
import base.shared.app.feature.monitor.model.MonitorItem
import java.util.Locale

object LineUtil {

	/**
	 * Only a tram whose operator resolves to wlb gets the localized label; any other line, a wlb
	 * bus too, gets its title, or an empty string when the title is null.
	 */
	fun Line.getAccessibilityLineTitle(context: Context): String {
		val string = if (findOperator() == Operator.wlb && type == VehicleType.tram) {
			R.string.accessibility_label_linesaservices_wlb
		} else {
			null
		}
		return string?.let(context::getString) ?: title.orEmpty()
	}

	fun getActiveLineNames(item: MonitorItem?, filter: Boolean): HashSet<String> {
		val hashSet = HashSet<String>(0)
		// A null item, or a null anywhere down to the children's features, gives an empty set.
		if (item == null) {
			return hashSet
		}
		val children = item.feature?.properties?.children
		val features = children?.features ?: return hashSet
		// The assertion holds because details with a null or empty line name were already filtered
		// out.
		getSortedActiveDetails(features, item, filter).forEach { hashSet.add(it.line!!) }
		return hashSet
	}

	/**
	 * Reads the children of only the first location in item.response instead of item.feature.
	 */
	fun getLineNamesFromLocation(item: MonitorItem, filter: Boolean): HashSet<String> {
		val hashSet = HashSet<String>()
		val response = item.response
		val children = response?.locations?.features?.firstOrNull()?.properties?.children
		val features = children?.features ?: return hashSet
		getSortedActiveDetails(features, item, filter).forEach { hashSet.add(it.line!!) }
		return hashSet
	}

	private fun getSortedActiveDetails(
		features: List<Feature>,
		item: MonitorItem,
		filter: Boolean,
	): List<RealtimeDetail> =
		features.run {
			flatMap { it.properties?.details ?: emptyList() }
				.filter {
					// isMonitored also sees details without a line, because the realtime and name
					// check runs after it.
					MonitorUtil
						.isMonitored(item, it.line, it.direction, filter)
				}
				.filter { it.realtimeData.isNotEmpty() && !it.line.isNullOrEmpty() }
				.sortedWith(compareBy({ it.type }, { it.line }))
		}

	/**
	 * Case is ignored, so "U3" and "u3" both give U3, while null or "U7" give null.
	 */
	fun parseMetroLine(name: String?): MetroLine? =
		when (name?.lowercase(Locale.getDefault())) {
			"u1" -> MetroLine.U1
			"u2" -> MetroLine.U2
			"u3" -> MetroLine.U3
			"u4" -> MetroLine.U4
			"u5" -> MetroLine.U5
			"u6" -> MetroLine.U6
			else -> null
		}

	/**
	 * A metro line's title is tried before its lineId, so a title outside U1 to U6 drops the line
	 * even if its lineId would parse.
	 */
	fun filterMetroLines(lines: List<Line>): List<MetroLine> =
		lines
			.filter { it.type == VehicleType.metro }
			.mapNotNull { line ->
				parseMetroLine(line.title ?: line.lineId)
			}

	/**
	 * The line of a route as a monitor line: id, name, vehicle type and operator id (which
	 * findOperator resolves).
	 */
	fun toLine(line: PublicTransportLine): Line =
		Line(
			lineId = line.id,
			title = line.name,
			type = toVehicleType(line.resolvedType),
			operatorText = line.operator?.id,
			operatorId = line.operator?.id,
		)

	/**
	 * With no else branch, every ResolvedPublicTransportLineType must be mapped here for this to
	 * compile.
	 */
	private fun toVehicleType(type: ResolvedPublicTransportLineType): VehicleType =
		when (type) {
			ResolvedPublicTransportLineType.Bus -> VehicleType.bus
			ResolvedPublicTransportLineType.BusTrolley -> VehicleType.busTrolley
			ResolvedPublicTransportLineType.BusNight -> VehicleType.busNight
			ResolvedPublicTransportLineType.BusRemote -> VehicleType.busRemote
			ResolvedPublicTransportLineType.BusTaxi -> VehicleType.busTaxi
			ResolvedPublicTransportLineType.Train -> VehicleType.train
			ResolvedPublicTransportLineType.TrainICE -> VehicleType.trainICE
			ResolvedPublicTransportLineType.TrainIC -> VehicleType.trainIC
			ResolvedPublicTransportLineType.TrainRegion -> VehicleType.trainRegion
			ResolvedPublicTransportLineType.TrainS -> VehicleType.trainS
			ResolvedPublicTransportLineType.RackRail -> VehicleType.rackRail
			ResolvedPublicTransportLineType.Rail -> VehicleType.rail
			ResolvedPublicTransportLineType.Tram -> VehicleType.tram
			ResolvedPublicTransportLineType.Ship -> VehicleType.ship
			ResolvedPublicTransportLineType.Metro -> VehicleType.metro
			ResolvedPublicTransportLineType.Funicular -> VehicleType.funicular
			ResolvedPublicTransportLineType.Taxi -> VehicleType.taxi
			ResolvedPublicTransportLineType.Unknown -> VehicleType.other
		}

	/**
	 * With word wrap, each word of the title goes on a line of its own.
	 */
	fun formatTitle(wordWrap: Boolean, title: String): String =
		if (wordWrap) title.trim().split(Regex("\\s+")).joinToString("\n") else title

	enum class MetroLine { U1, U2, U3, U4, U5, U6 }
}
