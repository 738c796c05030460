/*
 * Loads mobility partners and contact details from the static content API and pushes each result,
 * wrapped by maybeToResource, into a BehaviorSubject. The load methods return that subject rather
 * than the request. Callers therefore get the latest stored value at once and any later reloads.
 * Partners are requested as soon as the singleton is built. Contact details are requested only
 * when loadContactDetails is called. All subscriptions are added to disposables.
 */
package at.upstream.citymobil.repository

import api.StaticContentApi
import at.upstream.citymobil.api.model.staticcontentservice.ContactDetailsResponse
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.core.common.Resource
import at.upstream.core.common.maybeToResource
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class MobilityInfoRepository @Inject constructor(private val staticContentApi: StaticContentApi) {
    /**
     * This subject has no value until the first partners result arrives. A new subscriber then
     * gets only the most recent Resource.
     */
    val mobilityPartnersSubject: BehaviorSubject<Resource<List<MobilityPartnerInfo>>> =
        BehaviorSubject.create<Resource<List<MobilityPartnerInfo>>>()
    val contactDetailsSubject: BehaviorSubject<Resource<ContactDetailsResponse>> =
        BehaviorSubject.create<Resource<ContactDetailsResponse>>()
    /**
     * Collects the subscription from every load call, one entry per call.
     */
    private val disposables = CompositeDisposable()

    init {
        // Only mobility partners are preloaded here. Contact details wait for an explicit call.
        loadMobilityPartners()
    }

    /**
     * Each call starts another request and adds its result to contactDetailsSubject. The subject
     * is returned right away, so it may still show an earlier value.
     */
    fun loadContactDetails(): Observable<Resource<ContactDetailsResponse>> {
        val disposable: Disposable =
            (
                staticContentApi.getContactDetails()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { EspressoIdlingResource.release() }
                    .doFinally { EspressoIdlingResource.waitForIdle() }
            ).maybeToResource().subscribe { contactDetails ->
                contactDetailsSubject.onNext(contactDetails)
            }

        disposables += disposable
        return contactDetailsSubject
    }

    /**
     * Before wrapping, the response is reduced to its mobilityPartners list.
     */
    fun loadMobilityPartners(): Observable<Resource<List<MobilityPartnerInfo>>> {
        val disposable: Disposable =
            (
                staticContentApi.getMobilityPartners()
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe { EspressoIdlingResource.release() }
                    .doFinally { EspressoIdlingResource.waitForIdle() }
                    .map { response -> response.mobilityPartners }
            ).maybeToResource().subscribe { partners ->
                mobilityPartnersSubject.onNext(partners)
            }

        disposables += disposable
        return mobilityPartnersSubject
    }
}
