/*
 * Keeps two cached, self-refreshing feeds of traffic information and merges them for a single
 * line. Each TrafficInfoStream fetches once when it is built and again on each reload that passes
 * a 30-second throttle, and stores every success or error in a BehaviorSubject.
 * loadTrafficInfoUiModelsForLine triggers the wanted reloads, then uses combineLatest to join both
 * subjects through TrafficInfoCombiner, which filters by line, merges duplicates and drops hidden
 * ids.
 */
package at.upstream.citymobil.repository

import api.BeamApi
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.trafficinfos.request.TrafficInfoRequest
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.core.common.Resource
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import io.reactivex.rxjava3.functions.BiFunction
import javax.inject.Inject
import javax.inject.Singleton
import timber.log.Timber

@Singleton
class TrafficInfoRepository @Inject constructor(upstreamApi: BeamApi) {

    /**
     * Starts fetching as soon as it is constructed, because init subscribes at once.
     */
    private class TrafficInfoStream(private val api: BeamApi,
                                    private val request: TrafficInfoRequest
    ) {
        public val reloadSubject: PublishSubject<Unit> = PublishSubject.create()
        /**
         * Subscribers get this loading value until the first response replaces it.
         */
        private val resultsSubject: BehaviorSubject<Resource<TrafficInfoResponse>> = BehaviorSubject.createDefault(Resource.loading(null))

        init {

            reloadSubject
                    .subscribeOn(Schedulers.io())
                    .startWithItem(Unit)
                    .throttleFirst(30, TimeUnit.SECONDS)
                    .switchMapSingle {
                        api.getTrafficInfo(request)
                                .subscribeOn(Schedulers.io())
                                .map<Resource<TrafficInfoResponse>>(Resource.Companion::success)
                                .doOnSubscribe {
                                    EspressoIdlingResource.release()
                                }
                                .doFinally {
                                    // doFinally also runs when the request is cancelled, so each
                                    // release is matched by a waitForIdle.
                                    EspressoIdlingResource.waitForIdle()
                                }
                                .onErrorReturn { Resource.error(it) }
                    }
                    .subscribeOn(Schedulers.io())
                    .subscribe(
                            { resultsSubject.onNext(it) },
                            { Timber.d(it) }
                    )
        }

        public val results: BehaviorSubject<Resource<TrafficInfoResponse>>
            get() = resultsSubject

        fun triggerReload() {
            reloadSubject.onNext(Unit)
        }
    }

    private class TrafficInfoCombiner(
        private val line: Line
    ) : BiFunction<Resource<TrafficInfoResponse>, Resource<TrafficInfoResponse>, List<TrafficInfo>> {
        override fun apply(
            disruptions: Resource<TrafficInfoResponse>,
            infos: Resource<TrafficInfoResponse>): List<TrafficInfo> {
            // A LinkedHashSet keeps an entry that is equal under TrafficInfo equality only once,
            // with disruptions ahead of infos.
            val results: MutableSet<TrafficInfo> = mutableSetOf()

            results.addAll(disruptions.data?.trafficInfos?.filterByLine(line) ?: emptySet())
            results.addAll(infos.data?.trafficInfos?.filterByLine(line) ?: emptySet())

            // Applied after the merge, so a hidden id is removed whichever feed supplied it.
            val hiddenIds = TrafficInfoUtil.hiddenTrafficInfoIds()
            return results
                .asSequence()
                .filterNot {
                    hiddenIds.contains(it.id)
                }
                .toList()
        }
    }

    /**
     * Both feeds start their first fetch when this singleton is created.
     */
    private val disruptionStream = TrafficInfoStream(upstreamApi, TrafficInfoRequest("disruptionPt", provider = "EZP_VIENNA"))
    private val infoStream = TrafficInfoStream(upstreamApi, TrafficInfoRequest("infoPt", provider = "EZP_VIENNA"))

    val disruptionResults: BehaviorSubject<Resource<TrafficInfoResponse>> = disruptionStream.results
    val infoResults: BehaviorSubject<Resource<TrafficInfoResponse>> = infoStream.results

    fun reloadInfo() {
        Timber.d("reloadTrafficInfo")
        infoStream.triggerReload()
    }

    fun reloadDisruptions() {
        Timber.d("reloadTrafficInfo")
        disruptionStream.triggerReload()
    }

    /**
     * Trigger a reload and express interest to be notified when fresh results for the [line]
     */
    fun loadTrafficInfoUiModelsForLine(line: Line?,
                                       includeRealtime: Boolean = true,
                                       includePlanned: Boolean = true
    ): Observable<List<TrafficInfo>> {
        // A null line gives an Observable that completes at once, without emitting or reloading.
        if (line == null) {
            Timber.e("loadTrafficInfoUiModelsForLine: line was null")
            return Observable.empty()
        }
        if (includeRealtime) {
            reloadDisruptions()
        }
        if (includePlanned) {
            reloadInfo()
        }
        // An excluded feed is replaced by one fixed value, because combineLatest emits only after
        // every source has emitted once.
        val disruptionResourceStream: Observable<Resource<TrafficInfoResponse>> =
            if (includeRealtime) disruptionResults else Observable.just(Resource.empty())
        val infoResourceStream: Observable<Resource<TrafficInfoResponse>> =
            if (includePlanned) infoResults else Observable.just(Resource.empty())

        // The subjects replay their latest value, so a first list arrives at once. A new list
        // follows whenever either feed gets a new value.
        val combinedStream = Observable.combineLatest(
            disruptionResourceStream,
            infoResourceStream,
            TrafficInfoCombiner(line)
        )
        return combinedStream
    }
}
