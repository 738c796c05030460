/*
 * Loads the annual contract details for the ticket named by the saved-state arguments and turns
 * them into display strings in one UI state flow. Construction starts the load. loadTicketDetails
 * raises the loading flag, fetches the details, lets applyDetails format dates, price and payment
 * type into a single state copy, and then clears the flag. Failures do not touch the details. They
 * go out once through the result flow as an error with a fixed message.
 */
package at.upstream.salsa.features.tickets.annual.contract

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import evnobex.EvnoBexDetails
import at.upstream.salsa.api.services.entities.price.ApiPrice
import evnobex.EvnoBexPrice
import at.upstream.salsa.compose.components.features.annualticketcontract.EvnoBexContractUiState
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.TemporalFormat
import pricing.PriceFormatter
import java.util.Currency
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import org.threeten.bp.format.DateTimeFormatter
import platform.AndroidRepository

@HiltViewModel
class ShowAnnualContractViewModel @Inject constructor(
    savedStateHandle: SavedStateHandle,
    private val androidRepository: AndroidRepository,
    private val ticketRepository: SalsaTicketRepository,
) : ViewModel() {

    /**
     * Starts as a placeholder so observers have a value before the first load finishes.
     */
    private val uiStateFlow: MutableStateFlow<EvnoBexContractUiState> =
        MutableStateFlow(EvnoBexContractUiState.placeholder())
    /**
     * With no replay, late subscribers miss earlier errors. The one-slot buffer with DROP_OLDEST
     * lets tryEmit succeed even with no collector, keeping only the latest result.
     */
    private val resultFlow: MutableSharedFlow<Resource<String>> = MutableSharedFlow(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    /**
     * A missing argument falls back to an empty string, and the load still runs with it.
     */
    private val ticketId: String = savedStateHandle.get<String>("ticketId") ?: ""
    private val ticketName: String = savedStateHandle.get<String>("ticketName") ?: ""

    init {
        loadTicketDetails(ticketId)
    }

    private fun formatPrice(price: EvnoBexPrice): String {
        // Maps the currency by enum name into ApiPrice.Currency and then by code into
        // java.util.Currency. An unknown name makes valueOf throw, which inside loadTicketDetails
        // reaches the exception handler.
        val currency = Currency.getInstance(ApiPrice.Currency.valueOf(price.currency.name).code)
        val priceFormatter = PriceFormatter()
        val formattedPrice = priceFormatter.format(price.grossYearly, currency)
        // Paid monthly, S3 receives the monthly amount first and the yearly amount second.
        return price.grossMonthly?.let {
            // When grossMonthly is null, T3 is used with the yearly amount only.
            androidRepository.stringProvider().getString(
                R.string.S3,
                PriceFormatter().format(it, currency),
                formattedPrice
            )
        } ?: androidRepository.stringProvider().getString(R.string.T3, formattedPrice)
    }

    fun observeUiState(): StateFlow<EvnoBexContractUiState> {
        return uiStateFlow.asStateFlow()
    }

    /**
     * Returns a snapshot; later updates are seen only through observeUiState.
     */
    fun getUiState(): EvnoBexContractUiState {
        return uiStateFlow.value
    }

    fun observeResult(): SharedFlow<Resource<String>> {
        return resultFlow.asSharedFlow()
    }

    fun getDateFormatter(): DateTimeFormatter = TemporalFormat.getDateFormatter()

    /**
     * Each call launches a separate coroutine, so overlapping calls each write the state, and the
     * one that finishes last wins.
     */
    fun loadTicketDetails(ticketId: String) {
        // Handles any failure in getEvnoBexDetails or applyDetails. Since applyDetails writes the state
        // only at its end, a failure leaves no partial details and just clears the loading flag.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            resultFlow.tryEmit(Resource.error(throwable, androidRepository.stringProvider().getString(R.string.M3)))
            // Copies the current value, so details applied by an earlier successful load stay
            // visible.
            uiStateFlow.value = uiStateFlow.value.copy(isLoading = false)
        }

        viewModelScope.launch(exceptionHandler) {
            // Set before the suspending fetch so the UI shows loading while it runs.
            uiStateFlow.value = uiStateFlow.value.copy(isLoading = true)
            val details = ticketRepository.getEvnoBexDetails(ticketId)
            applyDetails(details)
            uiStateFlow.value = uiStateFlow.value.copy(isLoading = false)
        }
    }

    // Leaves the loading flag as it is; the caller resets it afterwards.
    private fun applyDetails(details: EvnoBexDetails) {
        // Copying this value keeps fields not set here, such as isLoading, which is still true at
        // this point.
        val value = getUiState()
        val contractNumber = details.contractNumber
        val formattedValidFrom = getDateFormatter().format(details.validFrom)
        val formattedValidTo = getDateFormatter().format(details.validTo)
        // A missing mandate id is shown as an empty string.
        val sepaMandateId = details.sepaMandateId ?: ""
        // Payment type uses the same monthly test as formatPrice.
        val paymentType = androidRepository.stringProvider().getString(if (details.price.grossMonthly != null) R.string.P3 else R.string.Q3)

        // formatPrice runs before the assignment, so a currency failure throws before any new
        // field is written.
        uiStateFlow.value = value.copy(
            evnoBexType = ticketName,
            contractNumber = contractNumber,
            validFrom = formattedValidFrom,
            validTo = formattedValidTo,
            sepaMandateId = sepaMandateId,
            validityArea = details.validityArea,
            price = formatPrice(details.price),
            paymentType = paymentType
        )
    }
}
