/*
 * Renders the detail view of one transit line: a top bar, then a loading, error or content layout
 * chosen from the LineState. For Data, a lazy list shows the line's disruptions and then the
 * stations of the current direction. Below the list, a fixed terminus row shows that direction's
 * last station and can offer a direction-switch button. Station rows and the terminus draw a
 * vertical beam in the line colour behind themselves, and its 36dp width and offsets line up with
 * LineBeamItem's icon column. On first display the list scrolls to centre the selected station;
 * clicks are passed up as station or disruption ids, and direction changes go through
 * onDirectionSwitch.
 */
package app.linedetail.ui

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.Image
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ExperimentalLayoutApi
import androidx.compose.foundation.layout.FlowRow
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.foundation.lazy.itemsIndexed
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.res.vectorResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import at.upstream.core.ui.components.StateLayout
import at.upstream.core.ui.components.StateLayoutState
import at.upstream.citymobil.feature.sellatro.PoiAsset
import at.wienerlinien.wienmobillab.R
import linestatus.LineState
import linestatus.StationStop
import app.ui.components.UpstreamTopAppBar
import app.ui.components.HtmlText
import app.ui.components.TextViewUtils
import app.ui.components.TransportLineTile

/**
 * Maps Loading to a loading layout, Error to a reload screen whose button calls onRetry, and Data
 * to the content. The station, disruption and direction callbacks are handed to the content
 * unchanged.
 */
@Composable
fun LineDetailScreen(
    state: LineState,
    onBackClick: () -> Unit,
    onRetry: () -> Unit,
    onStationSelected: (String) -> Unit,
    onDisruptionSelected: (String) -> Unit,
    onDirectionSwitch: () -> Unit
) {
    // The title reads state.line in every state, so the line name is shown during loading and
    // error as well.
    Scaffold(
        topBar = {
            UpstreamTopAppBar(title = state.line, onNavigateBack = onBackClick)
        }
    ) { padding ->
        val contentState = when (state) {
            is LineState.Loading -> StateLayoutState.Loading()
            is LineState.Error -> StateLayoutState.Error(
                title = stringResource(R.string.error_no_connection),
                icon = R.drawable.img_empty_line,
                buttonText = stringResource(R.string.global_button_reload),
                button = onRetry
            )
            is LineState.Data -> StateLayoutState.Content
        }
        // StateLayout gets the Scaffold padding, so its content starts below the top bar.
        StateLayout(
            modifier = Modifier.padding(padding),
            state = contentState
        ) {
            // The type check is needed to reach the Data fields. StateLayout shows this slot
            // only for Data.
            if (state is LineState.Data) {
                // The list state is remembered here, so the scroll position survives
                // recompositions while the Data branch stays composed.
                LineDetailScreenContent(
                    stations = state,
                    listState = rememberLazyListState(),
                    onStationSelected = onStationSelected,
                    selectedStationId = state.selectedStation,
                    onDisruptionSelected = onDisruptionSelected,
                    onDirectionSwitch = onDirectionSwitch
                )
            }
        }
    }
}

/**
 * Builds the list and terminus for the current direction; stations.stations maps each direction to
 * its ordered station list.
 */
@Composable
private fun LineDetailScreenContent(
    stations: LineState.Data,
    listState: LazyListState,
    onStationSelected: (String) -> Unit,
    selectedStationId: String?,
    onDisruptionSelected: (String) -> Unit,
    onDirectionSwitch: () -> Unit
) {
    // getValue throws if the map has no entry for the current direction, and last() throws if that
    // list is empty, so Data must carry a non-empty list for its direction.
    val directionStations = stations.stations.getValue(stations.direction)
    val terminus = directionStations.last()
    // Keyed on Unit, the effect runs once when this content enters composition. It does not run
    // again when the selection or direction changes while the content stays composed.
    LaunchedEffect(Unit) {
        val selectedIndex = directionStations.indexOfFirst { it.id == selectedStationId }
        // Disruption items come first in the LazyColumn, so the station index is shifted by their
        // count: with 2 disruptions, station index 3 is list item 5. With no match, -1 is passed;
        // centerItem cannot find it and clamps it to 0, so the list stays at the top.
        listState.centerItem(if (selectedIndex < 0) selectedIndex else selectedIndex + stations.disruptions.size)
    }
    Column(
        modifier = Modifier
            .fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        // weight(1f, fill = false) lets the list shrink to its content height but not grow past
        // the space left after Terminus. A short list is followed directly by the terminus; a long
        // one scrolls above it. The 16dp horizontal padding matches the terminus beam's 16dp
        // offset, so the beams line up.
        LazyColumn(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .weight(1f, fill = false),
            state = listState,
            horizontalAlignment = Alignment.Start
        ) {
            if (stations.disruptions.isNotEmpty()) {
                addDisruptionItems(stations.disruptions, onDisruptionSelected)
            }
            // This is the same list as directionStations. The last entry is rendered by Terminus,
            // not by the list.
            val listedStations = stations.stations.getValue(stations.direction)
            // The full list is passed; addDirectionItems itself leaves the last entry blank.
            addDirectionItems(listedStations, onStationSelected, stations.lineColor, selectedStationId)
        }
        // showDirectionSwitch is true only when every direction in the map has at least one
        // station, so a switch cannot lead to an empty list and the last() call above.
        Terminus(
            stationId = terminus.id,
            stationName = terminus.stationName,
            subtitle = stations.line,
            icon = stations.lineType,
            iconFg = stations.lineIcon,
            backgroundColor = stations.lineColor,
            teasers = terminus.teaserLines,
            onClick = onStationSelected,
            onIconClick = onDirectionSwitch,
            showDirectionSwitch = stations.stations.values.all { it.isNotEmpty() }
        )
    }
}

/**
 * Emits one list item per disruption and reports that disruption's id when its header is tapped.
 */
private fun LazyListScope.addDisruptionItems(
    disruptions: List<LineState.Data.Disruption>,
    onClick: (String) -> Unit
) {
    itemsIndexed(disruptions) { _, disruption ->
        Disruption(
            title = disruption.title,
            description = disruption.description,
            icon = disruption.disruptionIcon,
        ) {
            onClick.invoke(disruption.id)
        }
    }
}

private fun LazyListScope.addDirectionItems(
    directionStations: List<LineState.Data.Station>,
    onClick: (String) -> Unit,
    @ColorRes lineColor: Int,
    selectedStationId: String?
) {
    // An item is still emitted for the last station even though it draws nothing. This keeps list
    // item index = disruption count + station index, which the centring effect relies on.
    itemsIndexed(directionStations) { i, station ->
        // The last station is shown as the terminus below the list.
        if (i != directionStations.lastIndex) {
            // Selection is matched by id; the selected station shows the destination icon instead
            // of the dot.
            LineDetailStation(
                stationId = station.id,
                stationName = station.stationName,
                position = station.stationStop,
                colorRes = lineColor,
                teaserList = station.teaserLines,
                onStationClick = { onClick.invoke(station.id) },
                isSelected = selectedStationId == station.id
            )
        }
    }
}

/**
 * Scrolls the item at [index] to the vertical center of the list, first bringing it
 * into view if it is not visible yet.
 */
private suspend fun LazyListState.centerItem(index: Int) {
    // Succeeds only if the target is laid out and visible; it then animates a scroll that moves
    // the item's centre onto the viewport's centre. Example: viewport 1000px, item 100px at offset
    // 700 gives delta = 500 - 50 = 450. It scrolls by 250, so the item sits at offset 450 with its
    // centre at 500.
    suspend fun locateTarget(): Boolean {
        val info = layoutInfo
        val viewportSize = info.viewportSize.height - info.beforeContentPadding - info.afterContentPadding
        val item = info.visibleItemsInfo.find { it.index == index } ?: return false
        val delta = viewportSize / 2f - item.size / 2f
        animateScrollBy(item.offset - delta)
        return true
    }

    // Fast path: the target is already visible, so one animated scroll is enough.
    if (locateTarget()) return
    val visibleItemsInfo = layoutInfo.visibleItemsInfo
    // The middle visible item is the pivot; with no visible items it falls back to -1.
    val pivotIndex = visibleItemsInfo.getOrNull(visibleItemsInfo.size / 2)?.index ?: -1
    // A target after the pivot is placed so it lands near the bottom of a window of the same item
    // count: with 10 visible items and target 30, the list jumps to item 21. Any other target
    // becomes the first visible item. Either way, the centring animation that follows only travels
    // a short distance.
    val target = if (index > pivotIndex) index - visibleItemsInfo.size + 1 else index
    // The jump is instant and not animated; negative targets are clamped to 0.
    scrollToItem(target.coerceIn(0, layoutInfo.totalItemsCount))
    // After the jump the target should be laid out, so this second pass animates it to the centre.
    // If it is still not visible, nothing more happens.
    locateTarget()
}

/**
 * Draws one station row: a beam segment behind a 36dp icon column, then the name, teaser tiles and
 * a timetable icon, with a divider under the text. The whole row is clickable and reports
 * stationId.
 */
@Composable
private fun LineDetailStation(
    stationId: String,
    stationName: String,
    position: StationStop,
    @ColorRes colorRes: Int,
    teaserList: List<Pair<String, PoiAsset>>,
    onStationClick: (String) -> Unit,
    isSelected: Boolean
) {
    // colorResource is composable, so the colour is resolved here and captured by the
    // non-composable draw lambda below.
    val color = colorResource(colorRes)
    // heightIn(60.dp) only sets a minimum, so rows grow when teaser tiles wrap onto extra lines.
    Row(
        modifier = Modifier
            .heightIn(60.dp)
            .fillMaxSize()
            .clickable { onStationClick(stationId) }
            .drawBehind {
                // Only the first station gets a rounded top. The rounded rect starts 12dp down to
                // form the cap, and the plain rect fills the row's bottom 24dp across the full
                // beam width.
                if (position == StationStop.START) {
                    // The line beam begins below the top of the first station.
                    drawRect(
                        color,
                        Offset(0f, size.height - 24.dp.toPx()),
                        Size(36.dp.toPx(), 24.dp.toPx())
                    )
                    drawRoundRect(
                        color,
                        Offset(0f, 12.dp.toPx()),
                        Size(36.dp.toPx(), size.maxDimension),
                        CornerRadius(19.dp.toPx(), 19.dp.toPx())
                    )
                } else {
                    // maxDimension is never smaller than the height, so this segment always
                    // reaches the bottom of the row and joins the next one.
                    drawRect(
                        color,
                        Offset.Zero,
                        Size(36.dp.toPx(), size.maxDimension)
                    )
                }
            },
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The icon is tinted with the background colour and sits on the beam, so it reads as a
        // cut-out; a selected station swaps the dot for the destination icon.
        LineBeamItem(icon = R.drawable.ic_assets_icons_interface_ic_dot, isDestination = isSelected)
        Spacer(modifier = Modifier.width(16.dp))
        Column {
            Row(
                modifier = Modifier.padding(vertical = 14.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the name and teasers the width left after the 24dp timetable
                // icon; the name is cut to one ellipsized line.
                LineDetailItem(modifier = Modifier.weight(1f)) {
                    Text(
                        text = stationName,
                        style = MaterialTheme.typography.bodyMedium,
                        fontWeight = FontWeight.Normal,
                        textAlign = TextAlign.Start,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        color = MaterialTheme.colorScheme.onSurface
                    )
                    TeaserLines(teasers = teaserList)
                }
                // The icon only marks the row as tappable; clicks are handled by the row's
                // clickable.
                Image(
                    painter = painterResource(id = R.drawable.ic_timetable),
                    contentDescription = stringResource(id = R.string.accessibility_label_line_details_next),
                    modifier = Modifier.size(24.dp)
                )
            }
            // The divider sits inside the text column, so it runs under the text but not under the
            // beam.
            HorizontalDivider(
                modifier = Modifier
                    .fillMaxWidth(),
                color = MaterialTheme.colorScheme.outlineVariant
            )
        }
    }
}

/**
 * Wraps content in a full-width column; the caller's modifier is applied before fillMaxWidth.
 */
@Composable
private fun LineDetailItem(
    modifier: Modifier = Modifier,
    content: @Composable () -> Unit
) {
    Column(modifier = modifier.fillMaxWidth()) {
        content()
    }
}

@OptIn(ExperimentalLayoutApi::class)
@Composable
private fun TeaserLines(
    teasers: List<Pair<String, PoiAsset>>
) {
    // FlowRow wraps the tiles onto further lines when they do not fit, with 2dp gaps between tiles
    // and 1dp between lines.
    FlowRow(
        horizontalArrangement = Arrangement.spacedBy(2.dp),
        verticalArrangement = Arrangement.spacedBy(1.dp)
    ) {
        for ((name, asset) in teasers) {
            // Each tile takes its background from the asset's primary colour and its text from the
            // secondary colour.
            TransportLineTile(
                name = name,
                backgroundColorRes = asset.assetColor.primary,
                textColorRes = asset.assetColor.secondary,
                useCustomColors = true,
                tileSize = TextViewUtils.SMALL
            )
        }
    }
}

/**
 * Draws the direction's last station as a fixed, shadowed row below the list. It ends the beam,
 * shows the line tile, an arrow and the station name, and can show the direction switch. Tapping
 * the row reports stationId; tapping the switch calls onIconClick.
 */
@Composable
private fun Terminus(
    stationId: String,
    stationName: String,
    subtitle: String,
    @DrawableRes icon: Int,
    @DrawableRes iconFg: Int,
    @ColorRes backgroundColor: Int,
    teasers: List<Pair<String, PoiAsset>>,
    onClick: (String) -> Unit,
    onIconClick: () -> Unit,
    showDirectionSwitch: Boolean,
) {
    // Theme and resource colours are read during composition because the drawBehind lambda cannot
    // call composables.
    val borderColor = MaterialTheme.colorScheme.outlineVariant
    val bgColor = colorResource(backgroundColor)
    // Modifier order matters: background comes before drawBehind, so the border and beam are
    // painted over the filled background. Padding comes last, so drawing uses the full row size
    // while the content is inset.
    Row(
        modifier = Modifier
            .heightIn(60.dp)
            .clickable { onClick.invoke(stationId) }
            .shadow(2.dp)
            .background(MaterialTheme.colorScheme.background)
            .drawBehind {
                // A 1dp line across the full width forms the top border between the list and the
                // terminus.
                drawLine(
                    color = borderColor,
                    start = Offset.Zero,
                    end = Offset(size.width, 0f),
                    strokeWidth = 1.dp.toPx()
                )
                // The beam starts 16dp in, matching the start padding. This plain 24dp rect
                // squares the top so the beam meets the list's beam above. The rounded rect ends
                // at 7/8 of the row height, for example at 70dp in an 80dp row, which gives the
                // beam a rounded end.
                drawRect(bgColor, Offset(16.dp.toPx(), 0f), Size(36.dp.toPx(), 24.dp.toPx()))
                drawRoundRect(
                    bgColor,
                    Offset(16.dp.toPx(), 0f),
                    Size(36.dp.toPx(), size.height - size.height / 8),
                    CornerRadius(19.dp.toPx(), 19.dp.toPx())
                )
            }
            .padding(start = 16.dp, end = 16.dp, bottom = 12.dp),
        verticalAlignment = Alignment.Top,

    ) {
        // The line icon is drawn on the beam with the same background-colour tint as the station
        // dots.
        LineBeamItem(modifier = Modifier.padding(top = 4.dp), icon = iconFg)
        Spacer(modifier = Modifier.width(16.dp))
        TerminusDetailItem(
            title = stationName,
            subtitle = subtitle,
            color = backgroundColor,
            iconFg = icon,
            teasers = teasers,
            onIconClick = onIconClick,
            showDirectionSwitch = showDirectionSwitch
        )
    }
}

/**
 * Lays out the line tile, an arrow and the terminus name with its teasers. When
 * showDirectionSwitch is set, it adds a separating line and a 48dp switch button.
 */
@Composable
private fun TerminusDetailItem(
    title: String,
    subtitle: String,
    @ColorRes color: Int,
    iconFg: Int,
    teasers: List<Pair<String, PoiAsset>>,
    onIconClick: () -> Unit,
    showDirectionSwitch: Boolean
) {
    val borderColor = MaterialTheme.colorScheme.outlineVariant
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(top = 12.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.Top
    ) {
        // weight(1f) gives the text block the width left after the switch box.
        Column(
            modifier = Modifier
                .weight(1f)
                .drawBehind {
                    // The separating line is drawn only when the switch button is present.
                    if (showDirectionSwitch) {
                        drawLine(
                            color = borderColor,
                            start = Offset(size.maxDimension, 0f),
                            end = Offset(size.maxDimension, size.height),
                            strokeWidth = 1.dp.toPx()
                        )
                    }
                }
        ) {
            Row(horizontalArrangement = Arrangement.spacedBy(4.dp)) {
                // The line tile uses the line colour with white text at the big tile size.
                TransportLineTile(
                    name = subtitle,
                    backgroundColorRes = color,
                    textColorRes = R.color.white,
                    useCustomColors = true,
                    tileSize = TextViewUtils.BIG
                )
                // The arrow and the station name are tinted with the line colour, like the beam.
                Image(
                    painter = painterResource(id = R.drawable.ic_arrow_right),
                    contentDescription = stringResource(id = R.string.accessibility_label_arrow_right),
                    modifier = Modifier.size(24.dp),
                    colorFilter = ColorFilter.tint(colorResource(color))
                )
                Column(horizontalAlignment = Alignment.Start) {
                    Text(text = title, color = colorResource(color), style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Start, overflow = TextOverflow.Ellipsis, maxLines = 1)
                    TeaserLines(teasers = teasers)
                }
            }
        }
        // The 48dp box gives a larger touch target around the 24dp switch icon and calls
        // onIconClick.
        if (showDirectionSwitch)
            Box(
                modifier = Modifier
                    .size(48.dp)
                    .clickable(onClick = onIconClick),
                contentAlignment = Alignment.Center
            ) {
                Spacer(modifier = Modifier.width(16.dp))
                Image(
                    painter = painterResource(id = R.drawable.ic_switch_arrows),
                    contentDescription = stringResource(id = R.string.accessibility_label_switch_arrows),
                    modifier = Modifier.size(24.dp)
                )
            }
    }
}

/**
 * Renders one disruption: an icon and bold title in a clickable column, then an indented HTML
 * description if there is one, then a divider. Only the icon-and-title column handles clicks.
 */
@Composable
private fun Disruption(
    title: String,
    description: String,
    @DrawableRes icon: Int,
    onClick: () -> Unit
) {
    Column(
        modifier = Modifier
            .fillMaxWidth()
            .clickable(onClick = onClick)
            .padding(top = 4.dp + 8.dp),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Row(
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start,
        ) {
            Image(
                painter = painterResource(id = icon),
                contentDescription = null,
                modifier = Modifier.size(24.dp)
            )
            Spacer(modifier = Modifier.width(16.dp))
            Text(
                text = title,
                style = MaterialTheme.typography.bodySmall,
                fontWeight = FontWeight.Bold,
                textAlign = TextAlign.Start,
            )
        }
    }
    // Blank or whitespace-only descriptions skip the description row entirely.
    if (description.isNotBlank()) {
        Row(
            verticalAlignment = Alignment.Top,
            horizontalArrangement = Arrangement.Start,
        ) {
            // 24dp + 16dp equals the icon width plus the spacer after it, so the description
            // starts at the title's left edge.
            Spacer(modifier = Modifier.width(24.dp + 16.dp))
            HtmlText(htmlFormattedText = description, modifier = Modifier)
        }
    }
    HorizontalDivider(
        modifier = Modifier
            .padding(top = 12.dp),
        thickness = 1.dp,
        color = MaterialTheme.colorScheme.outlineVariant
    )
}

/**
 * The 36dp box is exactly the beam width, so the centred icon sits on the beam's centre line in
 * both station rows and the terminus.
 */
@Composable
private fun LineBeamItem(
    modifier: Modifier = Modifier,
    @DrawableRes icon: Int,
    isDestination: Boolean = false
) {
    Box(modifier = modifier.width(24.dp + 12.dp), contentAlignment = Alignment.TopStart) {
        // isDestination overrides the passed icon with the solid destination icon; the
        // background-colour tint applies to either.
        Image(
            imageVector = if (isDestination) ImageVector.vectorResource(id = R.drawable.ic_assets_icons_transport_type_ic_destination_solid) else ImageVector.vectorResource(id = icon),
            contentDescription = null,
            modifier = Modifier.align(Alignment.Center),
            colorFilter = ColorFilter.tint(color = MaterialTheme.colorScheme.background)
        )
    }
}
