package at.upstream.citymobil.feature.home.monitor

import at.upstream.citymobil.api.model.location.Feature

/**
 * What a monitor is built for: a stop or a location, and the line ids the user filtered out.
 */
data class MonitorData(
    val feature: Feature,
    val filteredLines: Set<String> = emptySet(),
)

/** A monitor of the departures near a location (an address or a point on the map). */
fun createLocationMonitor(data: MonitorData): MonitorFeatureDetailItem = MonitorFeatureDetailItem(data.feature)

/** A monitor of the departures at one stop. */
fun createStopMonitor(data: MonitorData): MonitorFeatureDetailItem = MonitorFeatureDetailItem(data.feature)
