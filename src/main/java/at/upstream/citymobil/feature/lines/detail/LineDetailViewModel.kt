/*
 * Shows one transit line's stops and disruptions as a single `LineState` flow. The line is read
 * from `lineRepository` once, when the object is built, and the derived fields (`zoomLine`,
 * `lineTitle`, `direction`) must be initialized before `init` runs. `loadLines` fetches both
 * directions concurrently and turns them into `LineState.Data`, or into `Error` on failure. It
 * then subscribes to traffic info, which only patches the disruptions of an existing `Data` state.
 * `openDepartures`, `retry` and `updateDirection` react to the UI and read or rewrite the current
 * state.
 */
package at.upstream.citymobil.feature.lines.detail

import androidx.lifecycle.viewModelScope
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.response.LinebeadResponse
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.DirectionUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.departure.detail.DepartureStopItem as DepartureItem
import at.upstream.citymobil.feature.home.monitor.toPublicTransportLine
import at.upstream.citymobil.feature.sellatro.resolveAssetFromLine
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineDetailRepository as LineRepository
import at.upstream.citymobil.repository.TrafficInfoRepository
import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import linestatus.LineState
import linestatus.StationStop
import timber.log.Timber
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import app.viewmodel.DisposableViewModel

@HiltViewModel(assistedFactory = LineDetailViewModel.Factory::class)
class LineDetailViewModel @AssistedInject constructor(
    private val lineRepository: LineRepository,
    private val disruptionRepository: TrafficInfoRepository,
    private val departureRepository: DepartureRepository,
    @Assisted private val selectedStationId: String
) : DisposableViewModel() {

    @AssistedFactory
    interface Factory {
        fun create(selectedStationId: String): LineDetailViewModel
    }

    /**
     * Snapshot of the repository's current line, taken once. Later changes to `lineSubject` are
     * not seen here, and a missing value leaves every derived field null or empty.
     */
    private val line: Line? = lineRepository.lineSubject.value?.data
    private val zoomLine = line?.toPublicTransportLine()?.resolveAssetFromLine()
    private val lineTitle = line?.title.orEmpty()
    private val direction = DirectionUtil.parseDirection(line?.direction)

    /**
     * Starts in `Loading` so the screen can show the title before any request finishes.
     */
    private val mutableState = MutableStateFlow<LineState>(LineState.Loading(lineTitle))
    val uiState: StateFlow<LineState> = mutableState

    init {
        loadLines()
    }

    private fun loadLines() {
        viewModelScope.launch {
            try {
                // Any failure, including the exceptions thrown by `buildLineState` when the data
                // is unusable, ends in the catch below and produces `Error`.
                val lineContent = loadDirections(listOf(Line.Direction.R, Line.Direction.H))
                mutableState.update { lineContent }
            } catch (e: Throwable) {
                Timber.e(e, "Loading line failed")
                mutableState.update { LineState.Error(lineTitle) }
            }
            // Runs after success and after failure. In the `Error` state the subscription's
            // updates leave the state unchanged.
            subscribeTrafficInfo()
        }
    }

    fun openDepartures(id: String) {
        val state = uiState.value
        if (state !is LineState.Data) return

        // Searches the stations of both directions and stops silently when the id is unknown or
        // the state is not `Data`.
        val station = state.stations.values.flatten().firstOrNull { it.id == id } ?: return
        val locations = Properties(
            externalId = id,
            title = station.stationName
        )
        val destination = Feature(
            properties = locations
        )

        // Requires `line` to be non-null. `Data` can only be built when `zoomLine`, and therefore
        // `line`, was present.
        departureRepository.selectDepartureItem(DepartureItem(destination, line!!), state.direction.name)
    }

    private fun sortLines(lines: List<Line>): List<Line> {
        return lines.sortedWith(LineTypeComparator())
    }

    private suspend fun loadDirections(directions: List<Line.Direction>): LineState.Data {
        // A set does not keep insertion order, so `awaitAll` may return the responses in any
        // order. `buildLineState` therefore matches them by their direction string instead of by
        // position.
        val deferredLines = HashSet<Deferred<LinebeadResponse>>()

        for (direction in directions) {
            deferredLines.add(
                viewModelScope.async {
                    val request = LineRequest(
                        line?.title ?: "",
                        line?.type?.name,
                        direction.name,
                        line?.operatorId
                    )

                    lineRepository.fetchLinebeadResponse(
                        line = request
                    )
                }
            )
        }

        val lines = deferredLines.awaitAll()

        return lines.buildLineState(selectedStationId)

    }

    private fun subscribeTrafficInfo() {
        val disposable = disruptionRepository.loadTrafficInfoUiModelsForLine(line)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ trafficInfo ->
                mutableState.update { state ->
                    if (state is LineState.Data) {
                        state.copy(
                            disruptions = trafficInfo.asSequence().map { it.toTrafficEntry() }
                                .toList()
                        )
                    } else {
                        state
                    }
                }
            }, { e ->
                Timber.e(e, "Loading traffic info failed")
            })
        disposables += disposable
    }

    private fun List<LinebeadResponse>.buildLineState(
        selectedStationId: String
    ): LineState.Data {
        requireNotNull(zoomLine)
        // When no response is marked "R" (or "H" on the next line), the first response stands in.
        // For example, if only an "H" response came back, both lists are built from it.
        val trainStations = firstOrNull { it.direction == "R" }?.toStations() ?: first().toStations()
        val subwayStations = firstOrNull { it.direction == "H" }?.toStations() ?: first().toStations()

        // Turned into `LineState.Error` by `loadLines`.
        if (trainStations.isEmpty() && subwayStations.isEmpty()) throw NoSuchElementException()

        // Defaults to H only when the R list is empty. A direction parsed from the line itself
        // takes precedence below.
        val direction = if (trainStations.isEmpty()) Line.Direction.H else Line.Direction.R
        return LineState.Data(
            line = line?.title ?: "",
            lineType = zoomLine.transportTypeIcon,
            lineIcon = zoomLine.icon,
            lineColor = zoomLine.assetColor.primary,
            stations = mapOf(
                Line.Direction.R to trainStations,
                Line.Direction.H to subwayStations
            ),
            disruptions = emptyList(),
            selectedStation = selectedStationId,
            direction = this@LineDetailViewModel.direction ?: direction
        )
    }

    private fun LinebeadResponse.toStations(
    ): List<LineState.Data.Station> {
        // A response without locations yields no stations.
        val locations = this.locations?.features ?: return emptyList()
        return locations.mapIndexed { index, feature ->
            feature.toStopItem(index = index, locations)
        }
    }

    /**
     * Only category 2 keeps its description as subtitle. A null category becomes 0 in the entry
     * but is still passed as null when resolving the icon.
     */
    private fun TrafficInfo.toTrafficEntry(): LineState.Data.Disruption {
        val id = this.id
        val title = this.title.orEmpty()
        val categoryId = this.trafficInfoCategoryId
        val subtitle = if (categoryId == 2L) description else ""
        val icon = TrafficInfoUtil.getIconResForCategory(categoryId)

        return LineState.Data.Disruption(
            id = id.toString(),
            title = title,
            description = subtitle.orEmpty(),
            categoryId = categoryId ?: 0L,
            disruptionIcon = icon,
        )
    }

    private fun Feature.toStopItem(index: Int, locations: List<Feature>?): LineState.Data.Station {
        // Index 0 is checked first, so a list with a single station marks it `START` rather than
        // `STOP`.
        val stopIcon = when (index) {
            0 -> StationStop.START
            locations?.lastIndex -> StationStop.STOP
            else -> StationStop.TRANSIT
        }

        // Lists the other lines serving this stop, with the current line removed by title and the
        // rest ordered by vehicle type. Each is paired with its name and resolved asset.
        val stationLineColor = this.properties?.teaserLines?.let {
            sortLines(it.filter { teaser -> teaser.title != lineTitle })
                .map { teaser -> teaser.toPublicTransportLine().name.orEmpty() to teaser.toPublicTransportLine().resolveAssetFromLine() }
        }.orEmpty()
        return LineState.Data.Station(
            id = properties?.externalId.orEmpty(),
            stationName = properties?.title.orEmpty(),
            stationStop = stopIcon,
            teaserLines = stationLineColor,
        )
    }

    /**
     * Restarts loading unless a load is already showing.
     */
    fun retry() {
        mutableState.update {
            // Because `update` is inline, this `return` leaves `retry` itself. No state is written
            // and `loadLines` is not started a second time.
            if (it == LineState.Loading(lineTitle)) return
            LineState.Loading(lineTitle)
        }
        loadLines()
    }

    /**
     * Toggles between R and H on the `Data` state. Other states are returned untouched.
     */
    fun updateDirection() {
        mutableState.update { state ->
            if (state !is LineState.Data) return@update state

            // Leave direction R only when every direction has stations
            val newDirection =  if (state.direction == Line.Direction.R) {
                // Staying on R when either list is empty keeps the UI from switching to a
                // direction with no stations. From H it always returns to R.
                if (state.stations.values.any { it.isEmpty() } ) Line.Direction.R
                else Line.Direction.H
            } else {
                Line.Direction.R
            }

            state.copy(
                direction = newDirection
            )
        }
    }

    /**
     * Ranks lines by vehicle type: metro 1, trainS 2, tram 3, bus 4, busNight 5, train 6, and any
     * other type last. Because `sortedWith` is stable, lines with the same rank keep their
     * original order.
     */
    private class LineTypeComparator : Comparator<Line> {
        override fun compare(a: Line, b: Line): Int {
            fun Line.sortIndexOf(): Int {
                return when (this.type) {
                    VehicleType.metro -> 1
                    VehicleType.trainS -> 2
                    VehicleType.tram -> 3
                    VehicleType.bus -> 4
                    VehicleType.busNight -> 5
                    VehicleType.train -> 6
                    else -> Int.MAX_VALUE
                }
            }

            val aIndex = a.sortIndexOf()
            val bIndex = b.sortIndexOf()
            return aIndex.compareTo(bIndex)
        }
    }
}
