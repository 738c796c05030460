/*
 * Backs a screen for entering a new credit card, either to pay with it or to register it, with
 * brand and mode read from the saved state. Each field handler formats or sanitizes the input,
 * stores the value with its validation result in one MutableStateFlow, then recomputes whether
 * submit is enabled. On submit a Card is built from the current state: pay mode stores it as the
 * selected method and signals completion, while register mode fetches brand info and branches by
 * payment provider. One-shot outcomes leave through four shared flows, and paymentId must be set
 * during registration before verification reads it.
 */
package at.upstream.salsa.features.payment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.net.Uri
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.salsa.compose.components.features.payment.AddNewCreditCardUiState
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.models.payment.PaymentOptionMode
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.usecases.CreditCardInputUseCase
import app.payment3.PaymentBrandFormatter
import platform.AndroidRepository
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.payment.Card
import app.payment.PaymentOptionType
import app.payment.PreparedPaymentOption
import app.payment.SelectedPaymentOption
import timber.log.Timber
import java.util.Optional

/**
 * Every coroutine it starts runs in viewModelScope with a handler that turns any thrown exception
 * into reportError, which clears loading and emits an error text.
 */
@HiltViewModel
class AddNewCreditCardViewModel @Inject constructor(
    private val paymentMethodsRepository: PaymentRepository,
    private val paymentMethodUseCase: PaymentBrandFormatter,
    private val creditCardInputUseCase: CreditCardInputUseCase,
    private val androidRepository: AndroidRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Both saved-state keys must be present; a missing one makes the non-null assertion throw
     * during construction.
     */
    private var paymentBrand: PaymentBrand = savedStateHandle["paymentBrand"]!!
    private var paymentOptionMode: PaymentOptionMode = savedStateHandle["paymentOptionMode"]!!

    /**
     * Assigned only in registerPaymentMethod, or by the argument of verifyPaymentMethod; reading
     * one before it is assigned throws.
     */
    private lateinit var paymentId: String
    private lateinit var checkoutId: String

    private val uiState = MutableStateFlow(AddNewCreditCardUiState.empty())

    /**
     * Carries (checkoutId, paymentId). With no replay, a collector sees only events emitted while
     * it is subscribed; the one-slot buffer lets tryEmit succeed with no waiting collector, and a
     * second unread event replaces the first. The three flows below use the same settings.
     */
    private val checkoutIdEvents = MutableSharedFlow<Pair<String, String>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Carries the redirect Uri and the prepared option id.
     */
    private val redirectEvents = MutableSharedFlow<Pair<Uri, String>>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val completionEvents = MutableSharedFlow<Unit>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    private val errorMessages = MutableSharedFlow<String>(
        replay = 0,
        extraBufferCapacity = 1,
        onBufferOverflow = BufferOverflow.DROP_OLDEST,
    )

    /**
     * Runs after the property initializers above, so uiState and both saved-state values exist
     * when initUiState reads them.
     */
    init {
        initUiState()
    }

    /**
     * Saving is offered and preselected only in PAY mode; in REGISTER mode both flags are false.
     * The action label's string resource is chosen by mode.
     */
    private fun initUiState() {
        val current = getUiState()
        uiState.value = current.copy(
            brandTitle = paymentMethodUseCase.getBrandName(paymentBrand),
            brandIcon = paymentMethodUseCase.getBrandIconRes(paymentBrand),
            savePaymentMethodAvailable = paymentOptionMode == PaymentOptionMode.PAY,
            savePaymentMethod = paymentOptionMode == PaymentOptionMode.PAY,
            actionText = androidRepository.stringProvider().getString(
                when (paymentOptionMode) {
                    PaymentOptionMode.PAY -> R.string.T2
                    PaymentOptionMode.REGISTER -> R.string.v2
                },
            ),
        )
    }

    fun observeUiState(): StateFlow<AddNewCreditCardUiState> = uiState.asStateFlow()

    fun observeErrorMessages(): SharedFlow<String> = errorMessages.asSharedFlow()

    fun observeCompletion(): SharedFlow<Unit> = completionEvents.asSharedFlow()

    fun observeRedirects(): SharedFlow<Pair<Uri, String>> = redirectEvents.asSharedFlow()

    fun observeCheckoutIds(): SharedFlow<Pair<String, String>> = checkoutIdEvents.asSharedFlow()

    fun onCardholderNameChanged(cardholderName: String) {
        // Validation runs on the sanitized text rather than the raw input, so the stored value and
        // its result always match.
        val sanitized = creditCardInputUseCase.sanitizeName(cardholderName)
        uiState.value = getUiState().copy(
            cardholderName = AddNewCreditCardUiState.StringField(
                value = sanitized,
                isValid = creditCardInputUseCase.validateCardholderName(sanitized),
            ),
        )
        updateSubmitEnabled()
    }

    fun onCardNumberChanged(cardNumber: String) {
        // The formatter gets both the previously stored value and the new text.
        val formatted = creditCardInputUseCase.formatCardNumber(getUiState().cardNumber.value, cardNumber)
        uiState.value = getUiState().copy(
            cardNumber = AddNewCreditCardUiState.StringField(
                value = formatted,
                isValid = creditCardInputUseCase.validateCardNumber(formatted),
            ),
        )
        updateSubmitEnabled()
    }

    fun onExpiryDateChanged(expiryDate: String) {
        val formatted = creditCardInputUseCase.formatExpiry(getUiState().expiryDate.value, expiryDate)
        uiState.value = getUiState().copy(
            expiryDate = AddNewCreditCardUiState.StringField(
                value = formatted,
                isValid = creditCardInputUseCase.validateExpiryDate(formatted),
            ),
        )
        updateSubmitEnabled()
    }

    fun onCvcChanged(cvc: String) {
        // Only a result of exactly three characters is valid, so "12" gets an ErrorResult and
        // keeps submit disabled.
        val formatted = creditCardInputUseCase.firstThreeDigits(cvc)
        uiState.value = getUiState().copy(
            cvc = AddNewCreditCardUiState.StringField(
                value = formatted,
                // A security code has no checksum: its three digits make it valid.
                isValid = if (formatted.length == 3) ValidationResult.Valid else ValidationResult.ErrorResult(androidRepository.stringProvider().getString(R.string.error_invalid_input)),
            ),
        )
        updateSubmitEnabled()
    }

    /**
     * Does not call updateSubmitEnabled, because the save flag is not part of the submit check.
     */
    fun onSavePaymentMethodChanged(savePaymentMethod: Boolean) {
        uiState.value = getUiState().copy(savePaymentMethod = savePaymentMethod)
    }

    fun onSubmit() {
        // Loading is set before the card is built. On the PAY path nothing here clears it, while
        // on the REGISTER path reportError clears it on failure.
        uiState.value = getUiState().copy(isLoading = true)
        val card = Card(
            holder = getUiState().cardholderName.value,
            expiryMonth = getUiState().expiryDate.value.substringBefore("/"),
            expiryYear = creditCardInputUseCase.extractFullYear(getUiState().expiryDate.value),
            number = getUiState().cardNumber.value,
            cvc = getUiState().cvc.value,
        )
        when (paymentOptionMode) {
            PaymentOptionMode.PAY -> {
                // Stores the card synchronously, then emits completion at once with tryEmit,
                // without waiting for any network step.
                submitCard(card, getUiState().savePaymentMethod)
                completionEvents.tryEmit(Unit)
            }

            PaymentOptionMode.REGISTER -> {
                registerPaymentMethod(card)
            }
        }
    }

    /**
     * Saves the card with saving forced to true, then dispatches by provider: PAY_UNITY emits the
     * ids for the screen, SAFER_PAY tokenizes in a nested coroutine, and any other provider ends
     * here with isLoading still true.
     */
    fun registerPaymentMethod(card: Card) {
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> reportError() }
        viewModelScope.launch(exceptionHandler) {
            val paymentBrandInfo = paymentMethodsRepository.getPaymentBrandInfo(paymentBrand)
            paymentId = paymentBrandInfo.id
            checkoutId = paymentBrandInfo.registrationId

            // The card is saved before the provider branch, so the selected method is set
            // whichever provider follows.
            submitCard(card, true)

            when (paymentBrandInfo.paymentProvider) {
                PaymentOptionType.PAY_UNITY -> checkoutIdEvents.emit(checkoutId to paymentId)
                PaymentOptionType.SAFER_PAY -> registerCardWithSaferPay(paymentBrandInfo, card)

                else -> Unit
            }
        }
    }

    /**
     * Wraps the card as a new selected option with the current brand and hands it to the
     * repository as a present Optional.
     */
    private fun submitCard(card: Card, savePaymentMethod: Boolean) {
        val selectedPaymentOption = SelectedPaymentOption.New(
            paymentBrand = paymentBrand,
            saveMethod = savePaymentMethod,
            card = card,
        )
        paymentMethodsRepository.setPaymentMethod(Optional.of(selectedPaymentOption))
    }

    /**
     * A non-null id replaces paymentId; with null, the id stored during registration is used. The
     * lookup, reset, reload wait and completion emit run in sequence in one coroutine, so
     * completion comes only after the options have reloaded, and any failure skips it and reports
     * an error.
     */
    fun verifyPaymentMethod(newPaymentId: String? = null) {
        newPaymentId?.let { paymentId = it }

        val exceptionHandler = CoroutineExceptionHandler { _, _ -> reportError() }
        viewModelScope.launch(exceptionHandler) {
            paymentMethodsRepository.getPaymentOptionById(paymentId)

            paymentMethodsRepository.resetPaymentState()
            paymentMethodsRepository.awaitLoadPaymentOptions()

            completionEvents.emit(Unit)
        }
    }

    /**
     * All four fields must hold ValidationResult.Valid; any ErrorResult or other result kind
     * disables submit.
     */
    private fun updateSubmitEnabled() {
        val enabled =
            getUiState().cardholderName.isValid is ValidationResult.Valid &&
                getUiState().cardNumber.isValid is ValidationResult.Valid &&
                getUiState().expiryDate.isValid is ValidationResult.Valid &&
                getUiState().cvc.isValid is ValidationResult.Valid

        uiState.value = getUiState().copy(isActionEnabled = enabled)
    }

    /**
     * Used by all three exception handlers and by both SaferPay failure paths. Loading is cleared
     * first, and tryEmit sends the message without suspending.
     */
    private fun reportError() {
        clearLoading()
        errorMessages.tryEmit(androidRepository.stringProvider().getString(R.string.u1))
    }

    fun getUiState(): AddNewCreditCardUiState = uiState.value

    fun clearLoading() {
        uiState.value = getUiState().copy(isLoading = false)
    }

    /**
     * If the prepared option has no redirect URL, this only reports an error. Otherwise it
     * tokenizes the card against that URL and parses the returned string as a Uri.
     */
    private fun registerCardWithSaferPay(
        preparedPaymentOption: PreparedPaymentOption,
        card: Card,
    ) {
        val exceptionHandler = CoroutineExceptionHandler { _, _ -> reportError() }
        viewModelScope.launch(exceptionHandler) {
            preparedPaymentOption.redirectUrl?.let { paymentUrl ->
                val updatedUrl =
                    paymentMethodsRepository.tokenizeCard(url = paymentUrl, card = card)

                val redirectUri = Uri.parse(updatedUrl)
                Timber.d("Host: ${redirectUri.host}")
                // A redirect back to the app's own host carries the result in its last path segment
                if (redirectUri.host!!.contains("card-return.example")) {
                    // Only the exact segment "success" verifies, passing the option id so it
                    // becomes paymentId; any other segment reports an error.
                    if (redirectUri.lastPathSegment == "success") {
                        verifyPaymentMethod(preparedPaymentOption.id)
                    } else {
                        reportError()
                    }
                } else {
                    // Any other host goes to the screen, with the option id as the pair's second
                    // element.
                    redirectEvents.emit(Pair(redirectUri, preparedPaymentOption.id))
                }
            } ?: reportError()
        }
    }

    companion object
}
