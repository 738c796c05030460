/*
 * Renders a departure monitor card for one public-transport station in Jetpack Compose. The public
 * entry point, MonitorPublicTransportStationComposable, can draw a clickable title. It then shows
 * one of three bodies: an empty-state message, the first three lines in full with the rest as a
 * wrapping row of line icons, or every line in full. A full line row puts the line icon beside one
 * row per trip, and each trip row works out the minutes until its first and second departures.
 * Click callbacks are passed down unchanged from the entry point to the rows that invoke them. The
 * current time is read during composition, so the minute values only change when the row
 * recomposes.
 */
package app.monitor

import android.text.format.DateUtils
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.IntrinsicSize
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Divider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import androidx.compose.ui.viewinterop.AndroidView
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.feature.sellatro.resolveAssetFromLine
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.offsetDateTimeToEpochMillis
import at.upstream.route.api.model.Departure
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Trip
import at.wienerlinien.wienmobillab.R
import app.poi.RouteItem
import com.google.accompanist.flowlayout.FlowRow
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.temporal.ChronoUnit

/**
 * Single-line destination label that is cut with an ellipsis, so two destinations can share one
 * row without wrapping.
 */
@Composable
private fun MonitorDepartureName(name: String) {
    Text(
        text = name,
        style = MaterialTheme.typography.bodyMedium,
        overflow = TextOverflow.Ellipsis,
        maxLines = 1,
    )
}

/**
 * Station header: the title is in the primary colour, followed by a caret tinted to match. The
 * whole padded, full-width row is the click target. The caret has a null content description, so
 * screen readers read only the title.
 */
@Composable
fun MonitorLocationTitleComposable(title: String, onLocationTitleClicked: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable { onLocationTitleClicked() }
            .fillMaxWidth()
            .padding(
                start = 16.dp,
                top = 16.dp,
                end = 16.dp,
                bottom = 8.dp
            ),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(
            text = title,
            color = MaterialTheme.colorScheme.primary,
            style = MaterialTheme.typography.titleMedium,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1,
        )
        Image(
            painter = painterResource(id = R.drawable.assets_icons_interface_ic_caret_right_small),
            contentDescription = null,
            colorFilter = ColorFilter.tint(MaterialTheme.colorScheme.primary)
        )
    }
}

/**
 * Empty-state row for a station without lines. The weighted Text takes the free width of the row,
 * so the centred alignment applies across that width. The caller passes an empty lambda, so
 * tapping it does nothing.
 */
@Composable
private fun MonitorNoLines(onClick: () -> Unit) {
    Row(
        modifier = Modifier
            .clickable { onClick() }
            .padding(horizontal = 16.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.Top,
    ) {
        Text(
            text = stringResource(id = R.string.departure_detail_empty),
            modifier = Modifier.weight(1f),
            textAlign = TextAlign.Center,
            style = MaterialTheme.typography.bodyLarge,
        )
    }
}

/**
 * Shown in place of trips when a line has none. It takes its modifier from the caller so that the
 * caller can weight it inside the trip column.
 */
@Composable
private fun MonitorNoTrips(
    modifier: Modifier = Modifier,
    onClick: () -> Unit
) {
    Row(
        modifier = modifier
            .clickable { onClick() }
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Text(
            text = stringResource(id = R.string.monitor_no_realtime_data),
            modifier = Modifier.weight(1f),
            style = MaterialTheme.typography.bodyMedium,
        )
    }
}

/**
 * Compact overflow for lines beyond the first three: icons only, wrapping onto new rows with 8dp
 * between icons in both directions. A tap anywhere reports the station item, and does nothing when
 * onItemClicked is null.
 */
@Composable
private fun MonitorPublicTransportGroupedLines(
    lines: List<PublicTransportLine>,
    item: RouteItem,
    onItemClicked: ((RouteItem) -> Unit)? = null
) {
    FlowRow(
        modifier = Modifier
            .clickable { onItemClicked?.invoke(item) }
            .fillMaxWidth()
            .padding(16.dp),
        mainAxisSpacing = 8.dp,
        crossAxisSpacing = 8.dp
    ) {
        lines.forEach { MonitorPublicTransportLineIcon(it) }
    }
}

/**
 * One full line row, with the icon on the left and the trips on the right. IntrinsicSize.Max makes
 * the row as tall as its tallest child, so the icon column's fillMaxHeight stretches its click
 * area over the whole row height.
 */
@Composable
private fun MonitorPublicTransportLine(
    station: Location.PublicTransportStation,
    line: PublicTransportLine,
    tooltipManager: TooltipManager? = null,
    onMonitorDirectionClicked: (
        Location.PublicTransportStation,
        PublicTransportLine,
        Trip
    ) -> Unit,
    onMonitorIconClicked: (PublicTransportLine, String) -> Unit,
) = Row(
    modifier = Modifier.height(IntrinsicSize.Max),
    horizontalArrangement = Arrangement.Start,
    verticalAlignment = Alignment.Top,
) {
    Column(
        modifier = Modifier
            .clickable { onMonitorIconClicked(line, station.id) }
            .fillMaxHeight()
            .padding(horizontal = 16.dp, vertical = 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start,
    ) {
        MonitorPublicTransportLineIcon(line, tooltipManager)
    }
    Column {
        // A line without trips gets the placeholder, whose click handler does nothing.
        if (line.trips.isEmpty()) {
            MonitorNoTrips(
                modifier = Modifier.weight(1f),
                onClick = {}
            )
        } else {
            line.trips.forEach {
                MonitorPublicTransportLineTrip(
                    station = station,
                    line = line,
                    trip = it,
                    modifier = Modifier.weight(1f),
                    onMonitorDirectionClicked = onMonitorDirectionClicked
                )
            }
        }
    }
}

/**
 * Resolves the icon asset and the active flag on every recomposition. LineIconContent's result is
 * invoked at once with the trailing (). MonitorPublicTransportGroupedLines passes no manager, so
 * only icons in full line rows can get the tooltip.
 */
@Composable
private fun MonitorPublicTransportLineIcon(
    line: PublicTransportLine, tooltipManager: TooltipManager? = null
) {
    val resolvedAsset = line.resolveAssetFromLine()
    // A line counts as active unless it is marked disrupted.
    val isActive =
        PublicTransportLine.LineStatus.Disrupted !in line.status
    // The factory runs only when the view is created; the update block refreshes the hosted
    // content with the current line, asset and state. The ComposeView also serves as the
    // anchor view for the tooltip.
    AndroidView(
        factory = {
            ComposeView(it).apply {
                this.setContent {
                    LineIconContent(
                        line = line, poiAsset = resolvedAsset, isHighlighted = isActive
                    )()
                }
                // Runs only when the view is created. When tooltipManager is null, no tooltip is
                // registered.
                tooltipManager?.attachTooltip(
                    Tooltips.Flow.monitorGroup.key,
                    Tooltips.linesTooltip,
                    this
                )
            }
        },
        update = {
            it.setContent {
                LineIconContent(
                    line = line, poiAsset = resolvedAsset, isHighlighted = isActive
                )()
            }
        })
}

/**
 * One trip row: destinations and bay on the left, optional disruption and news icons, then either
 * minute counts or a clock time on the right. The whole row reports station, line and trip when
 * tapped.
 */
@Composable
private fun MonitorPublicTransportLineTrip(
    modifier: Modifier = Modifier,
    station: Location.PublicTransportStation,
    line: PublicTransportLine,
    trip: Trip,
    onMonitorDirectionClicked: (
        Location.PublicTransportStation,
        PublicTransportLine,
        Trip
    ) -> Unit,
) {
    val context = LocalContext.current
    val now = OffsetDateTime.now()

    // first() throws when a trip has no departures, so every trip handed in must have at least
    // one.
    val summaryDeparture = trip.departures.first()
    // `!is Nothing?` is true only when estimatedAt is non-null. A departure counts as realtime
    // exactly when an estimated time is present.
    val isRealtimeDeparture =
        summaryDeparture.estimatedAt !is Nothing?
    val timeToDeparture1 =
        ChronoUnit.MINUTES.between(now, summaryDeparture.estimatedAt ?: summaryDeparture.plannedAt)
    val hasNextDeparture =
        trip.departures.size > 1
    // When both departures share a destination, the name is shown once.
    val showTwoDepartures =
        hasNextDeparture && summaryDeparture.destination != trip.departures[1].destination
    val nextDepartureIsRealtime =
        hasNextDeparture && trip.departures[1].estimatedAt !is Nothing?
    val timeToDeparture2 = when {
        hasNextDeparture -> ChronoUnit.MINUTES.between(
            now, trip.departures[1].estimatedAt ?: trip.departures[1].plannedAt
        )

        else -> 0L
    }

    Row(
        modifier = modifier
            .clickable { onMonitorDirectionClicked(station, line, trip) }
            .padding(vertical = 8.dp),
        horizontalArrangement = Arrangement.Start,
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Column(modifier = Modifier.weight(1f)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                MonitorDepartureName(summaryDeparture.destination)
                if (showTwoDepartures) {
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight(0.5f)
                            .padding(horizontal = 8.dp)
                            .width(1.dp)
                    )
                    MonitorDepartureName(trip.departures[1].destination)
                }
            }
            // The condition checks the same bay that the text shows, estimatedBay before
            // plannedBay.
            if ((summaryDeparture.estimatedBay ?: summaryDeparture.plannedBay)?.isEmpty() == false) MonitorTripBay(departure = summaryDeparture)
        }
        // The disruption and news icons are independent, and each brings its own 8dp gap.
        if (trip.hasDisruption) {
            Spacer(modifier = Modifier.width(8.dp))
            MonitorTripDisruptionIcon()
        }
        if (trip.hasNews) {
            Spacer(modifier = Modifier.width(8.dp))
            MonitorTripNewsIcon()
        }
        Spacer(modifier = Modifier.width(8.dp))
        // The realtime marker before the times refers only to the first departure.
        if (isRealtimeDeparture) {
            MonitorTripRealtimeIcon()
        }
        // If the next departure is too far in the future, show the time instead
        if (timeToDeparture1 <= 30L) {
            // Builds the spoken text for the minute block. Example: first departure 5, second 12
            // and realtime gives "5, " + the realtime label + ", " + the plural minutes string
            // formatted with 12. When no second departure is within 120 minutes, the text is
            // replaced by the plural string for the first value alone. toInt() feeds the plural
            // choice from the Long count.
            var spokenDepartureTimes = "$timeToDeparture1"
            if (hasNextDeparture && timeToDeparture2 <= 120L) {
                if (nextDepartureIsRealtime) spokenDepartureTimes += ", " + stringResource(id = R.string.disruption_section_realtime)
                spokenDepartureTimes += ", " + context.resources.getQuantityString(
                    R.plurals.accessibility_number_minutes_plural, timeToDeparture2.toInt()
                ).format(timeToDeparture2)
            } else {
                spokenDepartureTimes = context.resources.getQuantityString(
                    R.plurals.accessibility_number_minutes_plural, timeToDeparture1.toInt()
                ).format(timeToDeparture1)
            }
            // clearAndSetSemantics replaces the children's own descriptions, so a screen reader
            // speaks this one combined phrase for both times.
            Row(
                modifier = Modifier.clearAndSetSemantics {
                    contentDescription = spokenDepartureTimes
                },
                horizontalArrangement = Arrangement.Start,
                verticalAlignment = Alignment.CenterVertically,
            ) {
                MonitorTripDepartureTime(
                    departureTimeInformation = "$timeToDeparture1",
                    isWheelchairAccessible = summaryDeparture.wheelchairAccessible,
                    isFoldingRamp = summaryDeparture.foldingRamp
                )
                // Uses the same condition as the spoken text, so the second time is shown exactly
                // when it is spoken.
                if (hasNextDeparture && timeToDeparture2 <= 120L) {
                    Divider(
                        modifier = Modifier
                            .fillMaxHeight(0.5f)
                            .padding(horizontal = 8.dp)
                            .width(1.dp)
                    )
                    if (nextDepartureIsRealtime) {
                        MonitorTripRealtimeIcon()
                    }
                    MonitorTripDepartureTime(
                        departureTimeInformation = "$timeToDeparture2",
                        isWheelchairAccessible = trip.departures[1].wheelchairAccessible,
                        isFoldingRamp = trip.departures[1].foldingRamp
                    )
                }
            }
        } else {
            // Beyond 30 minutes, the clock time of the first departure is shown, formatted by
            // DateUtils with FORMAT_SHOW_TIME. No accessibility flags are passed, so the indicator
            // gets the defaults and is drawn at zero size.
            val departureTime = summaryDeparture.estimatedAt ?: summaryDeparture.plannedAt
            val departureTimeInformation = DateUtils.formatDateTime(
                context, departureTime.offsetDateTimeToEpochMillis(),
                DateUtils.FORMAT_SHOW_TIME
            )
            MonitorTripDepartureTime(
                departureTimeInformation
            )
        }
        // The unit follows only minute counts, never a clock time. Its accessibility text is
        // empty, so the spoken form comes from the minute block's description.
        if (timeToDeparture1 <= 30L) {
            MonitorTripDepartureUnit("")
        }
        Spacer(modifier = Modifier.width(16.dp))
    }
}

/**
 * Draws each line in full, with a divider between consecutive lines but none after the last one.
 */
@Composable
private fun MonitorPublicTransportPrimaryLines(
    station: Location.PublicTransportStation,
    lines: List<PublicTransportLine>,
    tooltipManager: TooltipManager? = null,
    onMonitorDirectionClicked: (
        Location.PublicTransportStation,
        PublicTransportLine,
        Trip
    ) -> Unit,
    onMonitorIconClicked: (PublicTransportLine, String) -> Unit,
) {
    // The divider is skipped when index equals lines.size - 1. For 3 lines that gives dividers
    // after indices 0 and 1 only.
    lines.forEachIndexed { index, line ->
        MonitorPublicTransportLine(
            station = station,
            line = line,
            tooltipManager = tooltipManager,
            onMonitorDirectionClicked = onMonitorDirectionClicked,
            onMonitorIconClicked = onMonitorIconClicked,
        )
        if (lines.size - 1 != index)
            Divider(modifier = Modifier.padding(horizontal = 16.dp))
    }
}

/**
 * hideTitle does more than hide the header: it also makes every line render in full, just as
 * showAllLines does. The empty-lines check comes first, so an empty station shows the empty state
 * whatever the flags are.
 */
@Composable
fun MonitorPublicTransportStationComposable(
    monitorItem: RouteItem,
    publicTransportStation: Location.PublicTransportStation,
    hideTitle: Boolean = false,
    showAllLines: Boolean = false,
    tooltipManager: TooltipManager? = null,
    onItemClicked: ((RouteItem) -> Unit)? = null,
    onMonitorDirectionClicked: (
        Location.PublicTransportStation,
        PublicTransportLine,
        Trip
    ) -> Unit,
    onMonitorIconClicked: (PublicTransportLine, String) -> Unit,
) = Column(
    modifier = Modifier,
    horizontalAlignment = Alignment.Start,
) {
    if (hideTitle.not()) {
        // The title is the station name and municipality joined by a comma. A tap reports
        // monitorItem when onItemClicked is set.
        MonitorLocationTitleComposable(publicTransportStation.name + ", " + publicTransportStation.municipality) {
            onItemClicked?.invoke(monitorItem)
        }
        Divider(modifier = Modifier.padding(horizontal = 16.dp))
    }
    when {
        publicTransportStation.lines.isEmpty() -> MonitorNoLines {}
        hideTitle.not() && showAllLines.not() -> {
            val first3Lines = publicTransportStation.lines.take(3)
            val rest = publicTransportStation.lines.takeLast((publicTransportStation.lines.size - 3).coerceAtLeast(0))
            Column {
                MonitorPublicTransportPrimaryLines(
                    publicTransportStation,
                    lines = first3Lines,
                    tooltipManager,
                    onMonitorDirectionClicked,
                    onMonitorIconClicked,
                )
                if (rest.isNotEmpty()) {
                    Divider(modifier = Modifier.padding(horizontal = 16.dp))
                    MonitorPublicTransportGroupedLines(lines = rest, item = monitorItem, onItemClicked)
                }
            }
        }
        else -> {
            // Reached when hideTitle or showAllLines is true: all lines are shown in full.
            Column {
                MonitorPublicTransportPrimaryLines(
                    publicTransportStation,
                    publicTransportStation.lines,
                    tooltipManager,
                    onMonitorDirectionClicked,
                    onMonitorIconClicked,
                )
            }
        }
    }
}

/**
 * Shows the estimated bay, falling back to the planned bay. It draws nothing when both are null.
 * The caller also skips it for an empty string.
 */
@Composable
private fun MonitorTripBay(departure: Departure) {
    (departure.estimatedBay ?: departure.plannedBay)
        ?.let {
            Text(
                text = it,
                color = Color.Gray,
                style = MaterialTheme.typography.labelSmall,
            )
        }
}

@Composable
private fun MonitorTripDepartureTime(
    departureTimeInformation: String,
    isWheelchairAccessible: Boolean = false,
    isFoldingRamp: Boolean = false
) {
    // The folding ramp wins over the wheelchair flag: the ramp draws a 10×2dp pill, the wheelchair
    // flag alone a 4×4dp dot, and with neither set the indicator is 0×0.
    var indicatorHeight = 0.dp
    var indicatorWidth = 0.dp
    if (isFoldingRamp) {
        indicatorHeight = 2.dp
        indicatorWidth = 10.dp
    } else if (isWheelchairAccessible) {
        indicatorHeight = 4.dp
        indicatorWidth = 4.dp
    }

    Column(
        modifier = Modifier.clearAndSetSemantics {
            // The description is the text plus a trailing space. Inside the minute block of a trip
            // row, the outer clearAndSetSemantics replaces it.
            contentDescription =
                "$departureTimeInformation "
        },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // This handles the indent
        Spacer(modifier = Modifier.height(indicatorHeight))

        Text(
            text = departureTimeInformation,
            style = MaterialTheme.typography.titleLarge,
        )

        // Wheelchair or folding ramp indicator
        Box(
            modifier = Modifier
                .height(indicatorHeight)
                .width(indicatorWidth)
                .background(
                    MaterialTheme.colorScheme.onSurface,
                    shape = RoundedCornerShape(100)
                )
        )
    }
}

/**
 * Unit label placed after a minute count. The caller supplies its spoken text, which can be empty
 * to silence it.
 */
@Composable
fun MonitorTripDepartureUnit(accessibilityText: String) {
    // Gap between the number and the unit
    Spacer(modifier = Modifier.width(2.dp))
    Text(
        text = stringResource(id = R.string.monitor_time_unit),
        modifier = Modifier.clearAndSetSemantics {
            contentDescription = accessibilityText
        },
        style = MaterialTheme.typography.bodyMedium,
    )
}

@Composable
@Preview
fun MonitorTripDisruptionIcon() {
    // Marks a disrupted trip. Its accessibility label is the same alert string that the news icon
    // uses.
    Image(
        painter = painterResource(id = R.drawable.ic_alert_brand),
        contentDescription = stringResource(id = R.string.accessibility_label_alert),
    )
}

@Composable
@Preview
fun MonitorTripNewsIcon() {
    // Marks a trip with news. It reuses the alert accessibility label, so it is spoken the same
    // way as the disruption icon.
    Image(
        painter = painterResource(id = R.drawable.ic_info_brand_full),
        contentDescription = stringResource(id = R.string.accessibility_label_alert),
    )
}

@Composable
@Preview
fun MonitorTripRealtimeIcon() {
    // The 8dp bottom padding lifts the realtime icon relative to the centred time text, and the
    // 4dp end padding separates it from the number.
    Image(
        painter = painterResource(id = R.drawable.ic_livedata),
        contentDescription = stringResource(id = R.string.disruption_section_realtime),
        modifier = Modifier
            .padding(
                end = 4.dp,
                bottom = 8.dp
            )
    )
}
