/*
 * Keeps the payment-options screen state by merging stored payment options with a SEPA value
 * derived from stored tickets and the user, and publishes it to the UI as flows. Construction
 * starts the merging subscription. Refreshes, deletes and SEPA lookups are one-off Rx calls whose
 * disposables join the same CompositeDisposable, which onCleared clears. Failures become localized
 * text on the error flow instead of reaching subscribers as errors, and TicketsUserCombiner
 * decides when SEPA data exists.
 */
package at.upstream.salsa.features.paymentmethods

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import app.extensions.unwrapData
import app.format.getFullName
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import platform.AndroidRepository
import app.user.User

@HiltViewModel
class PaymentOptionsViewModel @Inject constructor(
    private val androidRepository: AndroidRepository,
    private val paymentMethodsRepository: PaymentRepository,
    private val salsaUserRepository: UserRepository,
    private val ticketRepository: SalsaTicketRepository,
) : ViewModel() {

    /**
     * Built once on first use, so observePaymentOptions and updateSepaValue share one Observable
     * object, yet each subscribe starts its own combineLatest over tickets and user.
     */
    private val combinedOptions by lazy { createCombinedOptions() }

    /**
     * Replay is zero, so a value emitted while nothing collects is lost; the one-slot buffer with
     * DROP_OLDEST lets tryEmit succeed without suspending.
     */
    private val sepaValueFlow = MutableSharedFlow<Optional<String>>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    /**
     * Starts from the empty state; as a StateFlow it holds only the latest value and ignores an
     * update equal to the current one.
     */
    private val optionsState = MutableStateFlow(PaymentOptionsState.empty())

    private val errorMessages = MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    private val disposables = CompositeDisposable()

    /**
     * The state fills from construction onward, before any UI collects.
     */
    init {
        observePaymentOptions()
    }

    /**
     * The failure text is c1 when ErrorUtil sees an unknown-host error and u1 otherwise;
     * onErrorComplete then ends the chain normally, so the bare subscribe receives no error.
     */
    fun deletePaymentMethod(id: String) {
        paymentMethodsRepository.deletePaymentOption(id)
            .observeOn(AndroidSchedulers.mainThread())
            .doOnError { throwable ->
                errorMessages.tryEmit(
                    androidRepository.stringProvider().getString(
                        if (ErrorUtil.isUnknownHostError(throwable)) R.string.c1 else R.string.u1
                    )
                )
            }
            .onErrorComplete()
            .subscribe()
            .addTo(disposables)
    }

    fun observeSepaValue(): SharedFlow<Optional<String>> {
        return sepaValueFlow.asSharedFlow()
    }

    fun observeErrorMessages(): SharedFlow<String> {
        return errorMessages.asSharedFlow()
    }

    fun observeOptionsState(): StateFlow<PaymentOptionsState> {
        return optionsState.asStateFlow()
    }

    override fun onCleared() {
        super.onCleared()
        // Disposes every subscription added here, including the long-lived one from init, so no
        // callback reaches this ViewModel after it is cleared.
        disposables.clear()
    }

    private fun createCombinedOptions(): Observable<Resource<PaymentOptionsState.SepaValue>> {
        return Observable.combineLatest(
            ticketRepository.getDbTickets(),
            salsaUserRepository.observeUserState(),
            TicketsUserCombiner,
        )
    }

    private fun observePaymentOptions() {
        Observables.combineLatest(
            paymentMethodsRepository.observePaymentOptionsState(),
            combinedOptions,
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (paymentOptionsResource, sepaResource) ->
                if (paymentOptionsResource is Resource.ErrorResource) {
                    // An error in the payment options only sends the message and leaves
                    // optionsState unchanged; the SEPA result is not checked for errors here.
                    errorMessages.tryEmit(androidRepository.stringProvider().getString(R.string.u1))
                } else {
                    val paymentOptions = paymentOptionsResource.value?.paymentOptions ?: emptyList()
                    // The stale and error results built at the end of TicketsUserCombiner carry
                    // null, which becomes Optional.empty().
                    val sepaValue = Optional.ofNullable(sepaResource.value)

                    // Non-short-circuit or: loaded options with a stale SEPA result still give
                    // loading = true.
                    val loading =
                        (paymentOptionsResource is Resource.StaleResource) or (sepaResource is Resource.StaleResource)

                    optionsState.value = PaymentOptionsState(paymentOptions, sepaValue, loading)
                }
            }
            .addTo(disposables)
    }

    fun refreshPaymentMethods() {
        paymentMethodsRepository.loadPaymentOptions()
            .onErrorComplete()
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    /**
     * Takes the first item unwrapData lets through and emits the a4 text when any open ticket is a
     * job ticket, otherwise an empty Optional; with no observeOn, the emit runs on whichever
     * thread the sources deliver on.
     */
    fun updateSepaValue() {
        combinedOptions
            .unwrapData()
            .firstOrError()
            .subscribe { data ->
                val sepa =
                    if (data.hasJobTickets) Optional.of(androidRepository.stringProvider().getString(R.string.a4))
                    else Optional.empty()

                sepaValueFlow.tryEmit(sepa)
            }
            .addTo(disposables)
    }

    // SEPA details are only offered when at least one valid ticket is not free.
    object TicketsUserCombiner :
        BiFunction<Resource<List<ApiTicket>>, Resource<User>, Resource<PaymentOptionsState.SepaValue>> {

        /**
         * Both checks look only at open tickets. For example, an open free job ticket plus an open
         * paid ticket gives hasChargedTickets true and hasJobTickets true, because the job-ticket
         * check ignores isFree; the user resource is then mapped into a SEPA value with the full
         * name and IBAN.
         */
        override fun apply(
            tickets: Resource<List<ApiTicket>>,
            user: Resource<User>,
        ): Resource<PaymentOptionsState.SepaValue> {
            if (tickets is Resource.SuccessResource) {
                val hasChargedTickets = tickets.value.any { ticket ->
                    ticket.isOpen && !ticket.isFree
                }
                if (hasChargedTickets) {
                    val hasJobTickets = tickets.value.any { ticket ->
                        ticket.isOpen && ticket.jobTicket
                    }
                    return user.map {
                        PaymentOptionsState.SepaValue(
                            accountOwner = it.getFullName(),
                            hasJobTickets = hasJobTickets,
                            currentIban = it.iban
                        )
                    }
                }
            }
            // The ticket error is kept but the value is dropped. A successful list with no charged
            // ticket also ends here and returns Resource.stale().
            return when (tickets) {
                is Resource.ErrorResource -> Resource.ErrorResource(tickets.error, null)
                is Resource.StaleResource -> Resource.StaleResource(null, tickets.error)
                else -> Resource.stale()
            }
        }
    }
}
