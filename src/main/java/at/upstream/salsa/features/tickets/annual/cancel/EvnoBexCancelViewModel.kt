/*
 * Drives cancelling an annual ticket. It loads the ticket's cancellation reasons, keeps the reason
 * the UI picks in reasonSubject, and sends a cancellation request carrying that reason's code. The
 * load call caches its result in cancellationReasons itself and also returns the same Single to
 * the caller. Subscriptions made here are collected in disposables and ended in onCleared.
 */
package at.upstream.salsa.features.tickets.annual.cancel

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancelEvnoBexSubscriptionRequest
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancelEvnoBexSubscriptionResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationReason
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationReasonsResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiGetContractTerminationResponse
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.kotlin.plusAssign
import app.ticket.Suggestion
import timber.log.Timber

@HiltViewModel
internal class EvnoBexCancelViewModel @Inject constructor(
    private val salsaApi: SalsaApi,
) : ViewModel() {
    /**
     * Null until a loadCancellationReasons call succeeds; each later success replaces the list.
     */
    var cancellationReasons: List<ApiCancellationReason>? = null

    private val disposables = CompositeDisposable()
    /**
     * Keeps only the latest reason pushed by the UI; cancelSubscription reads its current value,
     * so a reason must be emitted before that call.
     */
    val reasonSubject: BehaviorSubject<Suggestion> = BehaviorSubject.create()

    fun cancelSubscription(ticket: ApiTicket): Single<ApiCancelEvnoBexSubscriptionResponse> {
        // The hasValue check guards the !! below: with no reason emitted, no request is built.
        return if (reasonSubject.hasValue()) {
            salsaApi.cancelEvnoBexSubscription(
                ApiCancelEvnoBexSubscriptionRequest(
                    ticketId = ticket.id,
                    reasonId = reasonSubject.value!!.code
                )
            )
        } else {
            // Missing input is reported through the returned Single rather than thrown here, so
            // the caller handles it in its error path.
            Single.error(IllegalArgumentException("Reason for cancellation must be specified"))
        }
    }

    fun loadCancellationReasons(ticketId: String): Single<ApiCancellationReasonsResponse> {
        val call = salsaApi.getTicketCancellationReasons(ticketId)

        // This subscription only caches the reasons. Failures go to the logger instead of being
        // rethrown.
        disposables += call.subscribe({
            cancellationReasons = it.reasons
        }, CancelErrorLogger)

        return call
    }

    fun getContractTermination(ticket: ApiTicket): Single<ApiGetContractTerminationResponse> {
        return salsaApi.getContractTermination(ticket.id)
    }

    override fun onCleared() {
        super.onCleared()
        // Ends any internal subscription still pending, so a late response no longer writes into
        // this ViewModel.
        disposables.dispose()
    }

    /**
     * Logs at debug level only; the error reaches nothing else.
     */
    private object CancelErrorLogger : Consumer<Throwable> {
        private fun logError(throwable: Throwable) {
            Timber.d(throwable)
        }

        override fun accept(value: Throwable) {
            logError(value)
        }
    }
}
