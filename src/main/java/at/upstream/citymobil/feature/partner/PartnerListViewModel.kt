/*
 * Relays the repository's mobility partner resources to the list screen. On construction it
 * subscribes once to the repository stream, starting it on the IO scheduler and delivering on the
 * main thread. It republishes each resource on a subject that the fragment observes, and it only
 * logs errors.
 */
package at.upstream.citymobil.feature.partner

import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.repository.MobilityInfoRepository
import at.upstream.core.common.Resource
import io.reactivex.rxjava3.subjects.PublishSubject
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import timber.log.Timber
import app.viewmodel.DisposableViewModel

@HiltViewModel
class PartnerListViewModel @Inject constructor(
    private val staticContentRepository: MobilityInfoRepository
) : DisposableViewModel() {
    /**
     * A PublishSubject replays nothing, so a subscriber sees only resources emitted after it
     * subscribes.
     */
    val partnersSubject = PublishSubject.create<Resource<List<MobilityPartnerInfo>>>()

    init {
        // An error ends this subscription, so no later repository emissions are relayed after it
        // is logged.
        disposables += loadPartners()
            .subscribe({ resource ->
                partnersSubject.onNext(resource)
            }, {
                Timber.d(it)
            })
    }

    /**
     * subscribeOn picks the thread the repository subscription starts on. observeOn moves each
     * emission to the main thread before it reaches the subject.
     */
    private fun loadPartners() = staticContentRepository.mobilityPartnersSubject
        .observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.io())
}
