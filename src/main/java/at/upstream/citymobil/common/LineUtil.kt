package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.wienerlinien.wienmobillab.R
import base.shared.app.feature.monitor.model.MonitorItem
import java.util.Locale

object LineUtil {

	/**
	 * Only trams of operator wlb get the localized accessibility label. Every other line falls
	 * back to its own title.
	 */
	fun Line.getAccessibilityLineTitle(context: Context): String {
		val string = if (findOperator() == Operator.wlb && type == VehicleType.tram) {
			R.string.accessibility_label_linesaservices_wlb
		} else {
			null
		}
		return string?.let(context::getString) ?: title
	}

	fun getActiveLineNames(item: MonitorItem?, filter: Boolean): HashSet<String> {
		val hashSet = HashSet<String>(0)
		if (item == null) {
			return hashSet
		}
		val children = item.feature?.properties?.children
		val features = children?.features ?: return hashSet
		// line is non-null here because getSortedActiveDetails drops details with a null or empty
		// line.
		getSortedActiveDetails(features, item, filter).forEach { hashSet.add(it.line!!) }
		return hashSet
	}

	fun getLineNamesFromLocation(item: MonitorItem, filter: Boolean): HashSet<String> {
		val hashSet = HashSet<String>()
		val response = item.response
		// Children come from the first location of the response, not from item.feature.
		val children = response?.locations?.features?.firstOrNull()?.properties?.children
		val features = children?.features ?: return hashSet
		getSortedActiveDetails(features, item, filter).forEach { hashSet.add(it.line!!) }
		return hashSet
	}

	/**
	 * Keeps details monitored for this item that have realtime data and a non-empty line, ordered
	 * by type and then by line.
	 */
	private fun getSortedActiveDetails(
		features: List<Feature>,
		item: MonitorItem,
		filter: Boolean,
	): List<RealtimeDetail> =
		features.run {
			flatMap { it.properties?.details ?: emptyList() }
				.filter {
					MonitorUtil
						.isMonitored(item, it.line, it.direction, filter)
				}
				.filter { it.realtimeData.isNotEmpty() && !it.line.isNullOrEmpty() }
				.sortedWith(compareBy({ it.type }, { it.line }))
		}

	/**
	 * Matching ignores case, so "U3" and "u3" both give U3. Null or any other name gives null.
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
	 * title wins over lineId. Metro lines outside U1 to U6 are dropped, and duplicates are kept.
	 */
	fun filterMetroLines(lines: List<Line>): List<MetroLine> =
		lines
			.filter { it.type == VehicleType.metro }
			.mapNotNull { line ->
				parseMetroLine(line.title ?: line.lineId)
			}

	enum class MetroLine { U1, U2, U3, U4, U5, U6 }
}
