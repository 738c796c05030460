/*
 * Holds the state of a ticket cancellation where the caller fills in ticket, cancelDate,
 * selectedReason, digitalCancel and iban, then sends a request built from them. Dates and
 * date-dependent reasons are fetched with load methods that cache their results in fields and also
 * return the same Single. cancelAtDate sends a simulated request, while submitCancellation
 * validates the fields first and then sends the real one. ticket must be assigned before any
 * method that reads it, or lateinit access throws.
 */
package at.upstream.salsa.features.tickets.annual.canceldigital

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancelEvnoBexSubscriptionRequest
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancelEvnoBexSubscriptionResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationDate
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationDatesResponse
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationReason
import at.upstream.salsa.api.services.entities.subscription.cancellation.ApiCancellationReasonsResponse
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.repositories.UserRepository
import app.format.toViennaZone
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.Consumer
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter
import io.reactivex.rxjava3.kotlin.plusAssign
import app.ticket.Suggestion
import timber.log.Timber

@HiltViewModel
internal class EvnoBexCancelDigitalViewModel @Inject constructor(
    private val userRepository: UserRepository,
    private val salsaApi: SalsaApi,
) : ViewModel() {
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var ticket: ApiTicket
    var selectedReason: Suggestion? = null
    var cancelDate: LocalDate? = null
    var cancellationReasons: List<ApiCancellationReason>? = null
    /**
     * Chooses the request shape in submitCancellation: true sends the entered iban, false relies
     * on the IBAN already stored for the user.
     */
    var digitalCancel: Boolean = false
    var iban: String? = null

    private val disposables = CompositeDisposable()
    /**
     * Starts empty and stays at its last value when a load fails, because those errors are
     * ignored.
     */
    var cancellationDates: List<ApiCancellationDate> = emptyList()

    val cancelLimitDigital: Long = 2200
    val cancelLimitAnnual: Long = 2200

    /**
     * True when the ticket becomes valid less than 72 hours from now, or already has. For example,
     * validFrom 48 hours ahead is before now plus 72 hours, so the result is true; 100 hours ahead
     * gives false. A missing validFrom gives false.
     */
    internal fun isWithin72Hours(): Boolean =
        ticket.validFrom
            ?.let { OffsetDateTime.now().toViennaZone().plusHours(72L) > it }
            ?: false

    internal fun submitCancellation(): Single<ApiCancelEvnoBexSubscriptionResponse> {
        // For example, with digitalCancel false and no stored user IBAN, or digitalCancel true and
        // iban null, the request is skipped and the error below is returned.
        return if (selectedReason != null && cancelDate != null && ((!digitalCancel && loadUserIban() != null) || (digitalCancel && iban != null))) {
            // cancelDate is sent in ISO year-month-day form.
            val request = if (digitalCancel) {
                ApiCancelEvnoBexSubscriptionRequest(
                    ticketId = ticket.id,
                    reasonId = selectedReason!!.code,
                    cancelAt = DateTimeFormatter.ISO_DATE.format(cancelDate),
                    iban = iban,
                )
            } else {
                // The stored IBAN is only checked above, never sent; useExistingIban
                // takes its place.
                ApiCancelEvnoBexSubscriptionRequest(
                    ticketId = ticket.id,
                    reasonId = selectedReason!!.code,
                    cancelAt = DateTimeFormatter.ISO_DATE.format(cancelDate),
                    useExistingIban = true,
                )
            }
            salsaApi.cancelEvnoBexSubscription(request)
        } else {
            // Returned as an error Single, so a failed check reaches the caller's error handler
            // and not an exception.
            Single.error(IllegalArgumentException("Ticket, Reason and iban for cancellation must be specified"))
        }
    }

    /**
     * Sends the chosen reason and date with simulate set and no IBAN. selectedReason and
     * cancelDate are not checked here, so both must already be set or the call throws before any
     * request.
     */
    internal fun cancelAtDate(): Single<ApiCancelEvnoBexSubscriptionResponse> {
        return salsaApi.cancelEvnoBexSubscription(
            ApiCancelEvnoBexSubscriptionRequest(
                ticketId = ticket.id,
                reasonId = selectedReason!!.code,
                simulate = true,
                cancelAt = DateTimeFormatter.ISO_DATE.format(cancelDate),
            )
        )
    }


    fun loadCancellationDates(ticketId: String): Single<ApiCancellationDatesResponse> {
        val call = salsaApi.getCancellationDates(ticketId)

        // Failures are swallowed by IgnoreErrorConsumer, so cancellationDates keeps its previous
        // value.
        disposables += call.subscribe({
            cancellationDates = it.cancellationDates
        }, IgnoreErrorConsumer)

        return call
    }

    /**
     * The reasons are requested for a specific cancellation date, so they may need reloading after
     * the date changes.
     */
    fun loadCancellationReasons(
        ticketId: String,
        cancelAt: OffsetDateTime
    ): Single<ApiCancellationReasonsResponse> {
        val call = salsaApi.getTicketCancellationReasons(ticketId, cancelAt)

        // On success the cached reasons are replaced; errors are only logged at debug level.
        disposables += call.subscribe({
            cancellationReasons = it.reasons
        }, DigitalCancelErrorLogger)

        return call
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Yields null when the current user or their stored IBAN is absent at any level;
     * submitCancellation needs a non-null result in the non-digital case.
     */
    fun loadUserIban(): String? = userRepository.userSubject.value?.value?.iban

    private object DigitalCancelErrorLogger : Consumer<Throwable> {
        private fun logError(throwable: Throwable) {
            Timber.d(throwable)
        }

        override fun accept(value: Throwable) {
            logError(value)
        }
    }

    /**
     * Drops the error without logging, so failed loads using it leave no trace.
     */
    private object IgnoreErrorConsumer : Consumer<Throwable> {
        override fun accept(value: Throwable) {
            ignoreError(value)
        }

        fun ignoreError(throwable: Throwable) {}
    }
}
