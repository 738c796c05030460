/*
 * Serves a ticket's HTML as a Resource stream that combines the locally stored payload with API
 * fetches. Each distinct stored value restarts a network flow and emits a stored payload at once.
 * The API is called immediately when nothing is stored, and always for KTOE; otherwise it is
 * called only on refresh(). KTOE requests send the stored Last-Modified value and fall back to the
 * stored payload on a not-modified reply or a failure. The stream connects on construction, so
 * loading starts before any subscriber arrives.
 */
package at.upstream.salsa.repositories

import app.db.dao.Payload
import app.db.dao.PayloadDao
import app.extensions.scanResources
import app.managers.AppManagers
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.observables.ConnectableObservable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.PublishSubject
import java.net.HttpURLConnection

/**
 * Loads the HTML payload of a single ticket from the local cache and refreshes it from the API.
 *
 * For "KTOE" products the Last-Modified header is stored with the payload so that the next fetch
 * can be a conditional request.
 */
class TicketPayloadRepository(
    val ticketId: String,
    val productId: String,
    private val salsaApi: SalsaApi,
    private val salsaApiService: AppManagers,
    private val payloadDao: PayloadDao
) {
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * replay(1) with an immediate connect keeps the latest Resource for late subscribers and holds
     * the DAO subscription for this object's lifetime.
     */
    private val payloadResource: ConnectableObservable<Resource<String>> =
        payloadDao.observeByTicketId(ticketId)
            .subscribeOn(Schedulers.io())
            .map { Resource.ofNullable(it.payload) }
            .toObservable()
            .startWithItem(Resource.empty<String>())
            .distinctUntilChanged()
            .share()
            .switchMap { cached ->
                val hasFreshPayload = cached is Resource.SuccessResource<*>
                // When nothing is stored, the empty start item is not a SuccessResource, so
                // loadInitially is true and the API is called at once. A stored payload waits for
                // refresh().
                val networkFlow = createPayloadFlow(loadInitially = !hasFreshPayload)
                networkFlow.mergeWith(
                    Maybe.just(cached)
                        .filter { it is Resource.SuccessResource<*> }
                )
            }
            .scanResources()
            .replay(1)
            .also { it.connect() }

    /** Stream of [Resource] instances that hold the ticket HTML payload. */
    val payload: ConnectableObservable<Resource<String>>
        get() = payloadResource

    private fun createPayloadFlow(loadInitially: Boolean): Observable<Resource<String>> {
        val initialEmission = if (loadInitially || productId == "KTOE") {
            Maybe.just(Unit)
        } else {
            Maybe.empty()
        }

        return refreshSubject
            .mergeWith(initialEmission)
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .switchMapSingle {
                // Errors become Resource.error values, which keeps the stream alive for later
                // refreshes.
                if (productId != "KTOE") {
                    salsaApi.getTicketHtml(ticketId)
                        .doOnSuccess { payloadDao.insert(Payload(it)) }
                        .map { it.htmlTicketPayload }
                        .map { result -> Resource.ofNullable<String>(result) }
                        .onErrorReturn { err -> Resource.error(err) }
                } else {
                    // This synchronous read runs on the io scheduler before the request. Its
                    // lastModified, which is null when nothing is stored, makes the call
                    // conditional.
                    val cachedPayload = payloadDao.getByTicketId(ticketId)
                    salsaApiService
                        .dalreBexManager
                        .getDalreBexCall(ticketId, cachedPayload?.lastModified)
                        .map { response ->
                            val payload = response.body()
                            if (response.isSuccessful && payload != null) {
                                payloadDao.insert(
                                    Payload(
                                        payload.ticketId,
                                        payload.htmlTicketPayload,
                                        response.headers()["Last-Modified"]
                                    )
                                )
                                Resource.ofNullable(payload.htmlTicketPayload)
                            } else if (response.code() == HttpURLConnection.HTTP_NOT_MODIFIED) {
                                payloadOrError(cachedPayload)
                            } else {
                                // For example, a 500 reply becomes an error with the message "http
                                // error 500".
                                Resource.error(RuntimeException("http error ${response.code()}"))
                            }
                        }
                        .onErrorReturn { payloadOrError(cachedPayload) }
                }
            }
    }

    /**
     * Returns the stored HTML when present; a missing row or a null payload becomes an error.
     */
    private fun payloadOrError(cachedPayload: Payload?): Resource<String> {
        return if (cachedPayload?.payload != null) {
            Resource.ofNullable(cachedPayload.payload)
        } else {
            Resource.error(RuntimeException("no payload in db"))
        }
    }

    /** Triggers a reload of the payload. */
    fun refresh() {
        refreshSubject.onNext(Unit)
    }
}
