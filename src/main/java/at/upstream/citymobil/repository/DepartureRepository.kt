package at.upstream.citymobil.repository

import at.upstream.citymobil.common.DirectionUtil
import at.upstream.citymobil.feature.departure.detail.DepartureStopItem as DepartureItem2
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Simple repository to allow the selection of a specific departure item
 * between features.
 */
@Singleton
class DepartureRepository @Inject constructor(private val lineRepository: LineDetailRepository) {
    /**
     * Currently selected departure item, if there is none, a resource without a payload
     * will be posted.
     */
    val departureSelection: BehaviorSubject<Resource<DepartureItem2>> = BehaviorSubject.create()

    /**
     * Seeded with loading and no payload, so subscribers get a value before any departure is
     * selected.
     */
    init {
        departureSelection.onNext(Resource.loading(null))
    }

    /**
     * Select a departure item and update the current line and direction in the [lineRepository].
     */
    fun selectDepartureItem(departure: DepartureItem2, direction: String?) {

        // A null or unparseable direction falls back to the current one; if neither exists, line
        // and direction stay unchanged but the departure is still published.
        val newDirection = DirectionUtil.parseDirection(direction) ?: lineRepository.directionSubject.value
        newDirection?.let {
            Timber.d("selectDepartureItem: direction $it $departure")
            // select the current line and direction of this departure in the line and direction subject
            lineRepository.directionSubject.onNext(it)
            lineRepository.lineSubject.onNext(Resource.success(departure.line))
        }

        departureSelection.onNext(Resource.success(departure))
    }
}
