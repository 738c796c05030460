/*
 * Loads departure details for the stop chosen in DepartureRepository and merges them with the
 * current line from LineDetailRepository into DepartureItem values. loadLocationDetail queries
 * BeamApi again whenever the selection or the start time changes. getDepartureItems pairs each
 * response with the latest line through DepartureItemMapper. When the current direction has no
 * departures, it asks the repository to flip direction. setStartTime starts a new query without
 * needing a new selection.
 */
package at.upstream.citymobil.feature.departure.detail

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import api.BeamApi
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.factory.LocationDetailMapper
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.detail.response.LocationDetailResponse
import at.upstream.citymobil.repository.DepartureRepository
import at.upstream.citymobil.repository.LineDetailRepository
import at.upstream.core.common.Resource
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.ofType
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber

@HiltViewModel
class DepartureDetailViewModel @Inject constructor(
    private val api: BeamApi,
    private val departureRepository: DepartureRepository,
    private val lineRepository: LineDetailRepository,
) : ViewModel() {
    var loadingState: MutableState<Boolean> = mutableStateOf(false)
        private set

    /**
     * Seeded with the creation time so combineLatest in loadLocationDetail can emit as soon as the
     * first successful selection arrives.
     */
    private val startTimeSubject = BehaviorSubject.createDefault(System.currentTimeMillis())

    fun loadLocationDetail(): Observable<LocationDetailResponse> {
        // combineLatest waits until both sources have emitted, then emits again on each change of
        // either; non-success resources are filtered out, so nothing is requested until a
        // selection succeeds.
        return Observables.combineLatest(
            departureRepository.departureSelection
                .ofType<Resource.Success<DepartureStopItem>>(),
            startTimeSubject
        )
            .subscribeOn(Schedulers.io())
            .switchMapSingle { pair ->
                val (resource, startTime) = pair

                val stopItem = resource.data
                stopItem.feature.properties?.let { properties ->
                    val request = LocationDetailFactory.createLineRequest(properties.externalId, stopItem.line, startTime)

                    // switchMapSingle disposes a pending call when a newer pair arrives, so a slow
                    // older response never overwrites a newer one.
                    api.getLocationDetail(request)
                } ?: run {
                    // Without properties there is no stop to ask for, so emit an empty response
                    Timber.e("empty properties $stopItem")
                    Single.just(LocationDetailResponse())
                }
            }
            .doOnSubscribe(IdlingIncrementConsumer)
            .doFinally { releaseIdlingResource() }
    }

    fun getDepartureItems(): Observable<DepartureItem> {
        val locationDetails = loadLocationDetail()
        val lines = lineRepository.lineSubject
            .ofType<Resource.Success<Line>>()
            .map(DepartureResourceUnwrapper)
        // Each new response or new line rebuilds the DepartureItem from the latest value of both.
        return Observables.combineLatest(locationDetails, lines)
            .map(DepartureItemMapper)
            .doOnNext {
                // Read synchronously from the subject; if it holds no direction, name is null, no
                // key matches, and a non-empty result triggers a flip.
                val direction = lineRepository.directionSubject.value
                val isValidDirection = it.departureUiModels.keys.any { it == direction?.name }

                if (isValidDirection)
                    return@doOnNext

                // The selected direction has no departures, switch to the other one
                if (it.departureUiModels.isNotEmpty())
                    // Reached only when the map has entries but none under the current direction
                    // name; an empty map leaves the direction unchanged.
                    reloadLines()

            }
    }

    fun getLines(): Observable<Line> {
        return lineRepository.lineSubject
            .ofType<Resource.Success<Line>>()
            .map(DepartureResourceUnwrapper)
    }

    fun getSelectedDirection(): Observable<Line.Direction> {
        return lineRepository.directionSubject
    }

    fun setStartTime(startTime: Long) {
        startTimeSubject.onNext(startTime)
    }

    fun reloadLines() = lineRepository.flipDirection()

    private fun releaseIdlingResource() {
        EspressoIdlingResource.waitForIdle()
    }

    /**
     * Used in doOnSubscribe, so it runs once per subscription to loadLocationDetail; doFinally
     * pairs it with releaseIdlingResource on completion, error or disposal.
     */
    private object IdlingIncrementConsumer : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
            EspressoIdlingResource.release()
        }
    }

    private object DepartureResourceUnwrapper : Function<Resource.Success<Line>, Line> {
        override fun apply(it: Resource.Success<Line>): Line = it.data
    }

    /**
     * Pair order follows the combineLatest call in getDepartureItems: response first, line second.
     */
    private object DepartureItemMapper : Function<Pair<LocationDetailResponse, Line>, DepartureItem> {
        override fun apply(pair: Pair<LocationDetailResponse, Line>): DepartureItem {
            val response = pair.first
            val line = pair.second
            return LocationDetailMapper.toLineDepartures(line, response)
        }
    }
}
