/*
 * Builds LocationDetailRequest objects for the departures API, setting their realtime options from
 * ConfigParams providers and the accessibility preference. createDetailRequest asks for departures
 * at one or more stops, optionally capped and limited to a time window; createLineRequest asks for
 * a single line's departures from midnight of a given day. Times arrive as epoch milliseconds and
 * are converted to offset date-times in the device's time zone.
 */
package at.upstream.citymobil.api.factory

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Realtime
import at.upstream.citymobil.api.model.location.detail.request.LocationDetailRequest
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.config.ConfigParams
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.ZoneId

object LocationDetailFactory {

    fun createDetailRequest(
        withMaxDepartures: Boolean,
        externalId: List<String>,
        startTime: Long? = null,
        endTime: Long? = null
    ): LocationDetailRequest {
        val request = LocationDetailRequest()
        request.externalIds = externalId

        val realtime = Realtime().apply {
            provider = ConfigParams.ezpProviders
            deliver = true
        }

        if (withMaxDepartures) {
            // Caps the departures per request at 2; without this flag the Realtime default
            // applies.
            realtime.max = 2
        }

        startTime?.let {
            // Millis are read in the device zone; for example 0 in a zone at UTC+1 becomes
            // 1970-01-01T01:00+01:00.
            realtime.start = Instant.ofEpochMilli(it)
                .atZone(ZoneId.systemDefault())
                .toOffsetDateTime()
        }
        endTime?.let {
            realtime.end = Instant.ofEpochMilli(it)
                .atZone(ZoneId.systemDefault())
                .toOffsetDateTime()
        }
        if (PreferenceHelper.isAccessibilitySettingUsed) {
            // Only ever set to true; when the setting is not used, the Realtime default is left
            // unchanged.
            realtime.barrierFree = true
        }
        request.realtime = realtime
        return request
    }

    fun createLineRequest(
        externalId: String?,
        line: Line,
        start: Long
    ): LocationDetailRequest {
        val request = LocationDetailRequest()
        // A null externalId yields an empty list rather than a list holding null.
        request.externalIds = listOfNotNull(externalId)

        val realtime = Realtime()
        // Truncates start to local midnight of its day; for example 15:30 on some day becomes
        // 00:00 on that same day.
        val startTime = Instant
            .ofEpochMilli(start)
            .atZone(ZoneId.systemDefault())
            .toLocalDate()
            .atStartOfDay()

        // Today's departures come from the realtime provider, other days from the timetable provider
        if (startTime.toLocalDate() == LocalDate.now()) {
            realtime.provider = ConfigParams.ezpProviders
        } else {
            realtime.provider = ConfigParams.vaoProviders
        }
        realtime.showTour = false
        realtime.start = startTime.atZone(ZoneId.systemDefault()).toOffsetDateTime()
        realtime.deliver = true
        // The title is preferred over the line id; if both are null, the !! throws a
        // NullPointerException.
        realtime.lines = listOf(line.title ?: line.lineId!!)
        // Left null when the line has no id.
        realtime.lineIds = line.lineId?.let { listOf(it) }
        realtime.types = listOf(line.type.toString())
        realtime.showFirstLast = true
        request.realtime = realtime
        return request
    }
}
