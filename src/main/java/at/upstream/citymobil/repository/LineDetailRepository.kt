/*
 * Holds the current line, its direction and the stops loaded for it, each in a BehaviorSubject.
 * setLine and flipDirection both end in reloadCurrentLine. That call fetches the stop list only
 * when the line resource is a success and pushes a success or error into featuresSubject.
 * fetchLinebeadResponse is a separate suspend path that returns the response directly and touches
 * none of the subjects.
 */
package at.upstream.citymobil.repository

import api.BeamApi
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.request.LinebeadRequest
import at.upstream.citymobil.api.model.lines.response.LinebeadResponse
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.DirectionUtil
import at.upstream.citymobil.common.opposite
import at.upstream.citymobil.feature.lines.detail.LineRequest
import at.upstream.core.common.Resource
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class LineDetailRepository @Inject constructor(
    private val api: BeamApi
) {
    val featuresSubject = BehaviorSubject.create<Resource<List<Feature>>>()
    val lineSubject = BehaviorSubject.create<Resource<Line>>()
    val directionSubject = BehaviorSubject.create<Line.Direction>()

    init {
        directionSubject.onNext(DirectionUtil.getDefaultDirection())
        // resetState sets the default direction again and marks features and line as loading, so
        // all three subjects have a value from the start.
        resetState()
    }

    fun flipDirection() {
        // Does nothing while no direction is set; otherwise it switches to the opposite direction
        // and reloads the stops for it.
        directionSubject.value?.let {
            directionSubject.onNext(it.opposite())
            reloadCurrentLine()
        }
    }

    fun setLine(line: Resource<Line>) {
        lineSubject.onNext(line)
        reloadCurrentLine()
    }

    fun reloadCurrentLine() {
        // Skips the reload while the line is loading or failed, so flipping direction early only
        // changes directionSubject.
        lineSubject.value.takeIf { it?.isSuccess() == true }?.let {
            loadLineDetail(it.data!!)
        }
    }

    fun loadLineDetail(line: Line) {
        api.getLinebead(
            LinebeadRequest(
                line.lineId ?: line.title ?: "",
                line.type?.name,
                directionSubject.value?.name ?: DirectionUtil.getDefaultDirection().name,
                line.operatorCode
            )
        )
            .subscribeOn(Schedulers.io())
            .doOnSubscribe {
                EspressoIdlingResource.release()
            }
            .doFinally {
                EspressoIdlingResource.waitForIdle()
            }
            .subscribe({
                // There is no observeOn, so subjects emit on an IO thread; a response without
                // locations or features becomes an empty success list.
                featuresSubject.onNext(Resource.success(it.locations?.features ?: emptyList()))
            }, {
                Timber.e("no line detail found")
                featuresSubject.onNext(Resource.error(it))
            })
    }

    fun resetState() {
        directionSubject.onNext(DirectionUtil.getDefaultDirection())
        featuresSubject.onNext(Resource.loading(null))
        lineSubject.onNext(Resource.loading(null))
    }

    suspend fun fetchLinebeadResponse(line: LineRequest): LinebeadResponse {
        return api.fetchLinebead(
            LinebeadRequest(
                line.line ?: "",
                line.type,
                line.direction,
                operatorId = line.operatorId,
            )
        )
    }
}
