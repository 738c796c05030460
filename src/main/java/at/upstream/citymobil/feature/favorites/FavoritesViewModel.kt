/*
 * Keeps favourite-screen state in BehaviorSubjects, so a fragment that subscribes late still gets
 * the latest value. loadFullFavorite reads the pending favourite and feature from
 * FavoriteRepository and merges them through ResourceCombiner. It then queries BeamApi for
 * location detail on the io scheduler and pushes loading, then success or error, into
 * fullFavoriteSubject. The subscription is kept in tasks, which onCleared clears, so a request
 * still running when the ViewModel ends is disposed.
 */
package at.upstream.citymobil.feature.favorites

import androidx.lifecycle.ViewModel
import api.BeamApi
import at.upstream.citymobil.api.factory.LocationDetailFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.core.common.Resource
import at.upstream.core.testing.EspressoIdlingResource
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import timber.log.Timber

/**
 * State shared by the favourites screens of one activity: the selected tab, the favourite picked
 * in the list, and the stop favourite loaded in full (all directions served at the stop) for
 * FavoriteStopFragment.
 */
@HiltViewModel
class FavoritesViewModel @Inject constructor(
    private val favoriteRepository: FavoriteRepository,
    private val upstreamApi: BeamApi,
) : ViewModel() {

    enum class FavoriteTab { LOCATION, STOP }

    enum class FavoriteMode { ADD, EDIT }

    private val tasks = CompositeDisposable()

    /**
     * Seeded with LOCATION, so subscribers get a tab at once, even before selectTab is called.
     */
    private val selectedTab = BehaviorSubject.createDefault(FavoriteTab.LOCATION)

    val selectedFavoriteSubject: BehaviorSubject<Resource<FavoriteModel>> = BehaviorSubject.create()

    /**
     * The payload is nullable so that Resource.loading(null) fits. Each load sends either one
     * error, or loading followed by success or error.
     */
    val fullFavoriteSubject: BehaviorSubject<Resource<FavoriteModel?>> = BehaviorSubject.create()

    fun selectedTabSubject(): BehaviorSubject<FavoriteTab> = selectedTab

    fun selectTab(tab: FavoriteTab) = selectedTab.onNext(tab)

    fun setTab(tab: FavoriteTab) = selectTab(tab)

    /**
     * Loads the stop of the pending favourite (or else of the pending feature) with all its lines
     * and directions; each becomes a direction of the emitted favourite. Without a stop, an error
     * is emitted.
     */
    fun loadFullFavorite() {
        val favorite = favoriteRepository.favoriteSubject.value?.data
        // Missing subject values become Resource.empty(), so the combiner always gets two
        // resources. A null data result ends the load here.
        val feature: Feature = ResourceCombiner.combineFeatureWithFavorite(
            favoriteRepository.featureSubject.value ?: Resource.empty(),
            favoriteRepository.favoriteSubject.value ?: Resource.empty(),
            0L
        ).data ?: run {
            // This is emitted before any loading state, so observers of this path see only the
            // error, and no request is made.
            fullFavoriteSubject.onNext(Resource.error(IllegalStateException("no stop selected")))
            return
        }
        fullFavoriteSubject.onNext(Resource.loading(null))
        // A feature without an externalId gives an empty id list, and the request is still sent.
        val request = LocationDetailFactory.createDetailRequest(false, listOfNotNull(feature.properties?.externalId))
        // No observeOn is applied, so fullFavoriteSubject receives success or error on an io
        // thread. Observers that touch views must switch threads themselves.
        tasks += upstreamApi.getLocationDetail(request)
            .subscribeOn(Schedulers.io())
            .doOnSubscribe(EspressoIdlingConsumer)
            .doFinally { EspressoIdlingResource.waitForIdle() }
            .map { response ->
                val lines = response.locations?.features?.firstOrNull()?.properties?.lines
                    ?: feature.properties?.lines.orEmpty()
                // Only the response's first feature counts; if it has no lines, the stop's own
                // lines are used. Example: three lines give three directions, each carrying that
                // line's direction and towards.
                val directions = lines.map { line -> FavoriteDirectionModel(line, line.direction, line.towards) }
                // onErrorReturn below turns failures into Resource.error, so the subject is never
                // terminated and a later loadFullFavorite can still emit to it.
                Resource.success<FavoriteModel?>(
                    FavoriteModel(
                        uuid = favorite?.uuid ?: feature.uniqueId,
                        feature = feature,
                        title = favorite?.title ?: feature.properties?.title.orEmpty(),
                        favorite = favorite?.favorite ?: false,
                        directionsWithLine = directions
                    )
                )
            }
            .onErrorReturn { Resource.error(it) }
            .subscribe(fullFavoriteSubject::onNext) { Timber.d(it) }
    }

    override fun onCleared() {
        tasks.clear()
        super.onCleared()
    }
}
