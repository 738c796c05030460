/*
 * Drives the ticket screens through Rx subjects. The UI pushes in selections such as the tab, an
 * offer or a clicked ticket, and it observes offers, offer responses, purchased tickets,
 * enrollment results and errors as Resource values. The calls follow an order: onOfferClicked
 * stores an offer, loadOffer reads it to request offers for a date and stations, and buyTicket
 * reads ticketOfferDataSubject, which must be filled before it runs, to post an order. Each
 * network call moves the EspressoIdlingResource counter and is held in one CompositeDisposable.
 * resetState puts the per-purchase subjects back to their loading or empty start values.
 */
package at.upstream.citymobil.feature.tickets.list

import android.os.Bundle

import androidx.lifecycle.ViewModel

import api.BeamApi
import app.common.core.repository.BeamUserRepository
import app.common.core.repository.EducationRepository
import app.common.core.util.text.extensions.trimToNull

import at.upstream.citymobil.api.model.education.EducationalInstitutionResponse
import at.upstream.citymobil.api.model.education.EnrollmentRequest
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.api.model.offer.OfferIdRequest
import at.upstream.citymobil.api.model.offer.OfferResponse
import at.upstream.citymobil.api.model.order.OrderFields
import at.upstream.citymobil.api.model.order.OrderRequest
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketOfferData
import at.upstream.citymobil.api.model.user.model.Customer
import at.upstream.citymobil.feature.analytics.Analytics
import at.upstream.util.Resource
import at.upstream.util.test.EspressoIdlingResource

import com.google.firebase.analytics.FirebaseAnalytics

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Action
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime

import timber.log.Timber

class TicketViewModel(private val upstreamApi: BeamApi,
                      private val userRepository: BeamUserRepository,
                      private val educationRepository: EducationRepository) : ViewModel() {


    /**
     * This subject and the two id subjects below are PublishSubjects and replay nothing, so only
     * subscribers present at the time of emission see a tab selection or a clicked ticket id.
     */
    val tabSelectionSubject: PublishSubject<Tab> = PublishSubject.create()
    /**
     * Holds the offer chosen through onOfferClicked; while its value is null, as after resetState,
     * loadOffer returns without making a request.
     */
    val offerSubject: BehaviorSubject<Resource<Offer>> = BehaviorSubject.create()
    /**
     * Result of loadOffer: loading when the request is subscribed, then success or error,
     * including the "time_error" made by validateTimeWindow.
     */
    val offerResponseSubject: BehaviorSubject<Resource<OfferResponse>> = BehaviorSubject.create()
    val activeTicketIdSubject: PublishSubject<Long> = PublishSubject.create<Long>()
    val historyTicketIdSubject: PublishSubject<Long> = PublishSubject.create<Long>()
    /**
     * Purchase outcome from buyTicket; a success can carry a null ticket when the order response
     * lists no tickets.
     */
    val ticketSubject: BehaviorSubject<Resource<Ticket>> = BehaviorSubject.create()
    /**
     * Must hold the buyer and offer details before buyTicket runs; resetState sets it to
     * loading(null), which buyTicket treats as having no offer.
     */
    val ticketOfferDataSubject: BehaviorSubject<Resource<TicketOfferData>> = BehaviorSubject.create()
    /**
     * Starts as Resource.empty(); enroll posts its result here, and clearError puts the empty
     * value back.
     */
    val errorSubject: BehaviorSubject<Resource<Throwable>> = BehaviorSubject.createDefault(Resource.empty())
    val idSubject: BehaviorSubject<Resource<Long>> = BehaviorSubject.create()

    val queryTextSubject: BehaviorSubject<String> = BehaviorSubject.create()

    /**
     * Tab that is currently selected.
     */
    val tabSubject: BehaviorSubject<Tab> = BehaviorSubject.create<Tab>()

    /**
     * Declared as a getter, so the repository is called on every read instead of once.
     */
    val educationalInstitutions: BehaviorSubject<Resource<EducationalInstitutionResponse>> get() = educationRepository.educationalInstitutions()

    /**
     * Set to false at the start of every buyTicket call, even when the call then fails for lack of
     * an offer; no shown code sets it back to true.
     */
    var purchaseEnabled: Boolean = true  // default is enabled
    private val disposables: CompositeDisposable = CompositeDisposable()

    /**
     * Seeding tabSubject with Shop, and the other subjects through resetState, means new
     * subscribers to these BehaviorSubjects get a value at once.
     */
    init {
        tabSubject.onNext(Tab.Shop)
        resetState()
    }

    fun clearError() {
        errorSubject.onNext(Resource.empty())
    }

    fun resetState() {
        queryTextSubject.onNext("")
        ticketOfferDataSubject.onNext(Resource.loading(null))
        idSubject.onNext(Resource.loading(null))
        offerSubject.onNext(Resource.loading(null))
        ticketSubject.onNext(Resource.empty())
    }

    fun selectTab(tab: Tab) {
        tabSubject.onNext(tab)
    }

    /**
     * Logs a Firebase view_item event. A missing currency becomes "euro" and a missing price 0.0,
     * while the title and category pass through Analytics.trimToMaxLength.
     */
    fun trackOfferView(category: String?,offer: Offer?){
        val bundle = Bundle().also {
            it.putString(FirebaseAnalytics.Param.ITEM_ID, offer?.externalBookingReference)
            it.putString(FirebaseAnalytics.Param.ITEM_NAME, offer?.title?.let { title -> Analytics.trimToMaxLength(title) })
            it.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, category?.let { itemCategory -> Analytics.trimToMaxLength(itemCategory) })
            it.putString(FirebaseAnalytics.Param.CURRENCY, offer?.currency ?: "euro")
            it.putDouble(FirebaseAnalytics.Param.PRICE, offer?.price ?: 0.0)
        }
        Analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    fun loadOffer(date: OffsetDateTime,
                  offerId: String?,
                  fromStation: Int? ,
                  toStation: Int?) {
        // Depends on onOfferClicked having stored an offer; without one nothing is requested and
        // offerResponseSubject keeps its value.
        val offer = offerSubject.value?.value ?: return
        // An explicit offerId takes priority; a null one falls back to the stored offer's
        // externalBookingReference.
        val request = OfferIdRequest(offer.providerId,offerId ?: offer.externalBookingReference, 1, date,fromStation,toStation)
        disposables += upstreamApi.getOffers(request)
                .y(Schedulers.io())
                .q(AndroidSchedulers.mainThread())
                .doOnSubscribe(Consumer {
                    // Loading is pushed and the idling counter is raised when the request is
                    // subscribed; the Action below lowers the counter again.
                    offerResponseSubject.onNext(Resource.loading())
                    EspressoIdlingResource.increment()
                })
                .f(Action {
                    EspressoIdlingResource.decrement()
                })
                .subscribe({ response ->
                    validateTimeWindow(request.start, response)?.let {
                        offerResponseSubject.onNext(Resource.error(it))
                    } ?: offerResponseSubject.onNext(Resource.success(response))
                }, { throwable ->
                    offerResponseSubject.onNext(Resource.error(throwable))
                })

    }

    // Without offers, a start time more than five minutes away from the server time is reported as "time_error".
    private fun validateTimeWindow(time: OffsetDateTime?, response: OfferResponse): Throwable? {
        // Returns null whenever offers are present. With no offers, the window is the server time
        // plus or minus 300,000 ms. For a server time of 1,000,000 the window is
        // 700,000..1,300,000, so a start at 1,400,000 or a null start gives "time_error", while a
        // start at 1,200,000 only logs and returns null.
        return if (response.offers.isNullOrEmpty()) {
            // A null server time counts as 0, which puts the window at -300,000..300,000 ms around
            // the epoch.
            val interval = (response.serverTime?.time ?: 0L).let { serverMillis ->
                (serverMillis - 1000 * 60 * 5)..(serverMillis + 1000 * 60 * 5)
            }
            val startMillis = time?.toInstant()?.toEpochMilli()
            if (startMillis == null || !interval.contains(startMillis)) {
                Throwable("time_error")
            } else {
                Timber.d("No offers found for startDate: $time")
                null
            }
        } else {
            null
        };
    }

    fun buyTicket(checkoutId: String) {
        // Set before the offer check, so a failed attempt also leaves purchasing disabled.
        purchaseEnabled = false
        val offerData = ticketOfferDataSubject.value?.value
        // After resetState the stored resource holds null, so buying without fresh offer data
        // publishes an IllegalStateException instead of posting an order.
        if (offerData == null) {
            Timber.d("onBuyClick: offer null")
            ticketSubject.onNext(Resource.error(IllegalStateException("No offer")))
            return
        }
        val response = offerData.offer

        // Stations are wrapped as Features keyed by their id converted to Long. The identity card
        // and matriculation numbers pass through trimToNull, and the institution is sent only by
        // its id.
        val request = OrderRequest(response.providerId,
                        response.productReference,
                        response.externalBookingReference,
                        offerData.validFrom,
                        response.offerId,
                        null,
                        offerData.fromStation?.let { Feature(properties = Properties(it.id.toLong())) },
                        offerData.toStation?.let { Feature(properties = Properties(it.id.toLong())) },
                        null,
                        OrderFields(offerData.firstname,
                                offerData.lastname,
                                offerData.birthdate,
                                offerData.identityCardNumber.trimToNull(),
                                offerData.matriculationNumber.trimToNull(),
                                offerData.educationalInstitution?.id),
                        checkoutId
                )
        // The idling counter rises when the order is subscribed, and the Action passed next lowers
        // it.
        disposables += upstreamApi.postOrder(request)
                .doOnSubscribe(Consumer {
                    EspressoIdlingResource.increment()
                })
                .y(Action {
                    EspressoIdlingResource.decrement()
                })
                .subscribe(Consumer { orderResponse ->
                    val ticket = orderResponse?.order?.tickets?.firstOrNull()
                    // Only the first ticket of the order is used; an order with no tickets is
                    // logged and still published as a success with a null value.
                    if (ticket == null) {
                        Timber.d("onBuySuccess: ${orderResponse?.order?.tickets}")
                    }
                    ticketSubject.onNext(Resource.success(ticket))
                }, Consumer({ throwable ->
                    Timber.d("onBuyError: $throwable")
                    ticketSubject.onNext(Resource.error(throwable))
                }))
    }

    /**
     * Builds an enrollment from the current customer's names and first address zip, together with
     * the given birth date, ID and matriculation numbers. A missing customer leaves those fields
     * null instead of stopping the call.
     */
    fun enroll(mDateOfBirth: LocalDate,
               mIdNumber: String?,
               mImmatriculationNumber: String?,
               validFrom: LocalDate) {
        (userRepository.customer().value as Resource<Customer>?).let {
            val customer = it?.value
            val request = EnrollmentRequest(
                    customer?.firstname,
                    customer?.lastname,
                    mDateOfBirth,
                    customer?.customerAddresses?.firstOrNull()?.zip,
                    mIdNumber,
                    mImmatriculationNumber,
                    validFrom)

            disposables += educationRepository.enroll(request)
                    .p(Schedulers.io())
                    .j(AndroidSchedulers.mainThread())
                    .doOnSubscribe(Consumer {
                        EspressoIdlingResource.increment()
                    })
                    .e(Action {
                        EspressoIdlingResource.decrement()
                    })
                    .subscribe(Action {
                        // Success is signalled as Resource.success holding an empty Throwable, so
                        // observers must judge the outcome by the resource status and not by
                        // whether a Throwable is present.
                        errorSubject.onNext(Resource.success(Throwable()))
                    }, Consumer {
                        errorSubject.onNext(Resource.error(it))
                    })
        }
    }

    override fun onCleared() {
        disposables.e()
        super.onCleared()
    }

    /**
     * Emits the ticket id only when it is non-null; the analytics event is logged either way,
     * under the category "active_tickets".
     */
    fun onActiveTicketClicked(activeTicket: Ticket) {
        Timber.e("onActiveTicketClicked() called with: offer = [$activeTicket]")
        activeTicket.id?.toLong()?.let { activeTicketIdSubject.onNext(it) }

        val bundle = Bundle().also {
            it.putString(FirebaseAnalytics.Param.ITEM_ID, activeTicket.tenantReferenceId)
            it.putString(FirebaseAnalytics.Param.ITEM_NAME, activeTicket.title?.let { title -> Analytics.trimToMaxLength(title) })
            it.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "active_tickets")
        }
        Analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    fun onOfferClicked(offer: Offer?) {
        Timber.e("onOfferClicked() called with: offer = [${offer?.offerId}]")
        // Wraps even a null offer in a success, which later makes loadOffer return without making
        // a request.
        offerSubject.onNext(Resource.success(offer))
    }

    /**
     * Works like onActiveTicketClicked but emits on historyTicketIdSubject and logs the category
     * "history_tickets".
     */
    fun onHistoryTicketClicked(historyTicket: Ticket) {
        Timber.e("onHistoryTicketClicked() called with: offer = [$historyTicket]")
        historyTicket.id?.toLong()?.let { historyTicketIdSubject.onNext(it) }

        val bundle = Bundle().also {
            it.putString(FirebaseAnalytics.Param.ITEM_ID, historyTicket.tenantReferenceId)
            it.putString(FirebaseAnalytics.Param.ITEM_NAME, historyTicket.title?.let { title -> Analytics.trimToMaxLength(title) })
            it.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, "history_tickets")
        }
        Analytics.logEvent(FirebaseAnalytics.Event.VIEW_ITEM, bundle)
    }

    /**
     * The selectable tabs; init starts on Shop.
     */
    enum class Tab {
        Shop, Active, History
    }

    companion object
}
