/*
 * Drives picking a new payment method. At creation it checks login, and only for a logged-in user
 * it collects the new payment options for the brands from saved state into the UI state, which
 * otherwise stays empty. Selecting a card brand sends a one-off event, and other brands are
 * ignored.
 */
package at.upstream.salsa.features.payment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.salsa.compose.components.features.payment.SelectNewPaymentMethodUiState
import at.upstream.salsa.models.payment.PaymentBrand
import java.util.Optional
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.payment3.NewPaymentOptionsUseCase
import app.payment3.PaymentBrandFormatter
import app.payment3.UserLoggedInUseCase

@HiltViewModel
internal class SelectNewPaymentMethodViewModel @Inject constructor(
    private val userLoggedInUseCase: UserLoggedInUseCase,
    private val newPaymentOptionsUseCase: NewPaymentOptionsUseCase,
    private val paymentMethodUseCase: PaymentBrandFormatter,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Parsed once at construction from the saved-state entry "availablePaymentBrands", which is
     * null if the entry is absent.
     */
    private val availableBrands =
        newPaymentOptionsUseCase.parseAvailableBrands(savedStateHandle["availablePaymentBrands"])

    private val isLoggedIn = MutableStateFlow<Optional<Boolean>>(Optional.empty())
    /**
     * Replay 0 means an event sent while nothing collects is lost. With one buffer slot and
     * DROP_OLDEST, tryEmit never fails, so selecting A then B before the collector resumes
     * delivers only B.
     */
    private val brandEvents = MutableSharedFlow<PaymentBrand>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )

    private val uiState = MutableStateFlow(SelectNewPaymentMethodUiState.empty())

    init {
        viewModelScope.launch {
            val isLoggedIn = async {
                // Here isLoggedIn is the state flow property, because the local val is not in
                // scope inside its own initializer.
                userLoggedInUseCase.checkUserLoggedIn(isLoggedIn)
            }.await()

            if (isLoggedIn) {
                launch {
                    collectAvailableBrands()
                }
            }
        }
    }

    fun observeBrandEvents(): SharedFlow<PaymentBrand> {
        return brandEvents.asSharedFlow()
    }

    fun observeUiState(): StateFlow<SelectNewPaymentMethodUiState> {
        return uiState.asStateFlow()
    }

    fun getLoggedInFlow(): StateFlow<Optional<Boolean>> = isLoggedIn

    private suspend fun collectAvailableBrands() {
        newPaymentOptionsUseCase.newPaymentOptions(
            availableBrands,
            NewPaymentOptionsUseCase.Purpose.REGISTER
        ).collect {
            // Each emission replaces only newOptions and keeps the other fields of the current
            // state.
            uiState.value = uiState.value.copy(newOptions = it)
        }
    }

    fun selectBrand(paymentBrand: PaymentBrand) {
        if (paymentMethodUseCase.isCardBrand(
                paymentBrand
            )
        ) brandEvents.tryEmit(paymentBrand)
    }
}
