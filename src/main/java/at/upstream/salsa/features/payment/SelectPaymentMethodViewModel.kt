/*
 * Drives a payment method picker. On creation it checks whether the user is logged in, and only
 * then starts three coroutines. One copies new payment options into the UI state. One copies
 * stored options, filtered by the allowed brands, into the UI state. One reads the current options
 * once, preselects the favorite option and then asks the repository to load options. User choices
 * arrive through selectPaymentOption and onPaymentBrandSelected, which store the choice in the
 * repository and send a one-shot selection event. Load failures become localized error strings.
 * All writers share _uiState and update it by copying the current value.
 */
package at.upstream.salsa.features.payment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import platform.AndroidRepository
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.interfaces.checkout.PaymentMethod
import at.upstream.salsa.compose.components.features.payment.SelectPaymentMethodUiState
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.async
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import app.payment.FavoritePaymentOption
import app.payment.PaymentOption
import app.payment.PaymentOptionsBundle
import app.payment.SelectedPaymentOption
import app.payment.compose.PaymentOptionUiState
import app.payment3.NewPaymentOptionsUseCase
import app.payment3.PaymentBrandFormatter
import app.payment3.UserLoggedInUseCase
import timber.log.Timber
import java.util.Optional

@HiltViewModel
class SelectPaymentMethodViewModel @Inject constructor(
    private val paymentMethodsRepository: PaymentRepository,
    private val androidRepository: AndroidRepository,
    private val userLoggedInUseCase: UserLoggedInUseCase,
    private val paymentMethodUseCase: PaymentBrandFormatter,
    private val newPaymentOptionsUseCase: NewPaymentOptionsUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {

    /**
     * Read from the saved-state argument. When the Optional is empty, no brand filter applies and
     * filterAvailableOptions passes every option through.
     */
    private val availablePaymentBrands: Optional<List<PaymentBrand>> = newPaymentOptionsUseCase.parseAvailableBrands(
        savedStateHandle["availablePaymentBrands"]
    )
    /**
     * Defaults to false when the argument is missing. When true, the favorite option is never
     * preselected.
     */
    private val isEdit: Boolean = savedStateHandle["isEdit"] ?: false

    private val _uiState = MutableStateFlow(SelectPaymentMethodUiState.empty())
    private val _loggedInState = MutableStateFlow<Optional<Boolean>>(Optional.empty())
    /**
     * With no replay and one extra buffer slot that drops the oldest value, tryEmit never suspends
     * and never fails. With no subscriber at the time of emission, the value is not kept.
     */
    private val _errorMessages =
        MutableSharedFlow<String>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * One-shot selection events, configured like _errorMessages so that non-suspending tryEmit
     * calls always succeed.
     */
    private val _paymentMethodSelection =
        MutableSharedFlow<Optional<PaymentMethod>>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )
    /**
     * The Boolean is true when the UI state held no saved options at the moment the card brand was
     * picked.
     */
    private val _brandSelection =
        MutableSharedFlow<Pair<PaymentBrand, Boolean>>(
            replay = 0,
            extraBufferCapacity = 1,
            onBufferOverflow = BufferOverflow.DROP_OLDEST
        )

    val uiState: StateFlow<SelectPaymentMethodUiState>
        get() = _uiState

    val loggedInState: StateFlow<Optional<Boolean>>
        get() = _loggedInState

    val errorMessages: SharedFlow<String>
        get() = _errorMessages.asSharedFlow()

    val paymentMethodSelection: SharedFlow<Optional<PaymentMethod>>
        get() = _paymentMethodSelection.asSharedFlow()

    val brandSelection: SharedFlow<Pair<PaymentBrand, Boolean>>
        get() = _brandSelection.asSharedFlow()

    init {
        viewModelScope.launch {
            // Awaiting inside the launch makes the login check finish before anything else starts.
            // When it returns false, no observer or load runs, so uiState stays at its empty
            // value.
            async { userLoggedInUseCase.checkUserLoggedIn(_loggedInState) }.await().also { isLoggedIn ->
                if (isLoggedIn) {
                    // Launched as separate children so they run concurrently. The two observers
                    // keep collecting until viewModelScope is cancelled.
                    launch { observeNewPaymentOptions() }
                    launch { observeExistingPaymentOptions() }
                    launch { refreshPaymentOptions() }
                }
            }
        }
    }

    private suspend fun observeNewPaymentOptions() {
        newPaymentOptionsUseCase.newPaymentOptions(availablePaymentBrands, NewPaymentOptionsUseCase.Purpose.PAY)
            .collect { newPaymentOptions ->
                _uiState.value = _uiState.value.copy(
                    newOptions = newPaymentOptions
                )
            }
    }

    /**
     * A null resource value or null option list maps to an empty list. distinctUntilChanged skips
     * UI updates when the filtered list is equal to the previous one.
     */
    private suspend fun observeExistingPaymentOptions() {
        paymentMethodsRepository.observePaymentOptionsFlow()
            .map { resource ->
                filterAvailableOptions(resource.value?.paymentOptions)
            }
            .distinctUntilChanged()
            .collect { options ->
                _uiState.value = _uiState.value.copy(
                    options = options.map { it.toPaymentOptionUiModel() }
                )
            }
    }

    /**
     * Uses the same brand filter as the displayed list, so the favorite can only be preselected if
     * it is visible.
     */
    private suspend fun onMethodsAvailable(currentPaymentOptionsBundle: PaymentOptionsBundle) {
        val availablePaymentOptions =
            filterAvailableOptions(currentPaymentOptionsBundle.paymentOptions)
        val favoritePaymentOption = currentPaymentOptionsBundle.favoritePaymentOption

        // Skipped in edit mode. It is also skipped when no favorite exists.
        if (favoritePaymentOption != null && !isEdit) {
            if (!selectDefaultPaymentOption(
                    availablePaymentOptions,
                    favoritePaymentOption
                )
            ) {
                // A missing favorite is only logged at debug level. Nothing is stored or emitted
                // in that case.
                Timber.d(IllegalStateException("Default payment not available"))
            }
        }
    }

    /**
     * Preselection from the state that is already present happens before the load is requested.
     * Any exception from either await, or from selectDefaultPaymentOption, ends up in showError.
     */
    private suspend fun refreshPaymentOptions() {
        try {
            val paymentOptionsResource = paymentMethodsRepository.awaitPaymentOptionsState()
            paymentOptionsResource.value?.let { onMethodsAvailable(it) }
            paymentMethodsRepository.awaitLoadPaymentOptions()
        } catch (ex: Throwable) {
            showError(ex)
        }
    }

    private suspend fun selectDefaultPaymentOption(
        paymentOptions: List<PaymentOption>,
        favoritePaymentOption: FavoritePaymentOption
    ): Boolean {
        // For a card brand, the favorite's id is matched against registrationId. For example, a
        // favorite with id "a" and options with ids ["b"] give null, so the method returns false.
        // A redirect brand always yields a New option without any lookup. Any other brand throws,
        // and that exception reaches the catch in refreshPaymentOptions.
        val selectedPaymentOption = when {
            paymentMethodUseCase.isCardBrand(favoritePaymentOption.brand) ->
                paymentOptions.find { it.registrationId == favoritePaymentOption.id }
                    ?.let(SelectedPaymentOption::TokenizedPaymentMethod)
            paymentMethodUseCase.isRedirectBrand(favoritePaymentOption.brand) ->
                SelectedPaymentOption.New(
                    paymentBrand = favoritePaymentOption.brand,
                    saveMethod = false,
                    card = null,
                )
            else -> throw IllegalStateException("Unknown ${favoritePaymentOption.brand}")
        } ?: return false

        storeSelectedOption(selectedPaymentOption)
        // The event carries the method read back from the repository after storing it, not the
        // local value.
        val paymentMethod: Optional<PaymentMethod> =
            paymentMethodsRepository.awaitPaymentMethod().map(paymentMethodUseCase::toPaymentMethod)

        _paymentMethodSelection.emit(paymentMethod)
        return true
    }

    /**
     * The `!!` throws when the id is not among the filtered options. The exception handler then
     * logs the failure, and nothing is stored or emitted.
     */
    fun selectPaymentOption(paymentOptionId: String) {
        viewModelScope.launch(CoroutineExceptionHandler { _, _ ->
            Timber.e("Could not load paymentMethods: $paymentOptionId")
        }) {
            val paymentOptionsResource =
                paymentMethodsRepository.awaitPaymentOptionsState()
            val paymentOption = filterAvailableOptions(paymentOptionsResource.value?.paymentOptions)
                .find { it.registrationId == paymentOptionId }!!

            val selectedTokenized: SelectedPaymentOption.TokenizedPaymentMethod =
                SelectedPaymentOption.TokenizedPaymentMethod(paymentOption)

            storeSelectedOption(selectedTokenized)

            _paymentMethodSelection.tryEmit(
                Optional.of(paymentMethodUseCase.toPaymentMethod(selectedTokenized))
            )
        }
    }

    /**
     * A null choice is stored as an empty Optional.
     */
    private fun storeSelectedOption(paymentMethod: SelectedPaymentOption?) {
        paymentMethodsRepository.setPaymentMethod(Optional.ofNullable(paymentMethod))
    }

    /**
     * A null registrationId becomes an empty id string.
     */
    private fun PaymentOption.toPaymentOptionUiModel() =
        PaymentOptionUiState(
            id = registrationId.orEmpty(),
            icon = paymentMethodUseCase.getBrandIconRes(paymentBrand),
            title = paymentMethodUseCase.getBrandName(paymentBrand),
            validUntil = paymentMethodUseCase.getExpiryText(this),
            maskedPan = paymentMethodUseCase.getIdentifierLabel(this),
            maskedPanDescription = paymentMethodUseCase.getHolderLabel(this)
        )

    fun onPaymentBrandSelected(paymentBrand: PaymentBrand) {
        // A card brand only emits a brand event and stores nothing. A redirect brand is stored and
        // emitted as a selection immediately. Any other brand is ignored.
        when {
            paymentMethodUseCase.isCardBrand(paymentBrand) ->
                _brandSelection.tryEmit(paymentBrand to _uiState.value.options.isEmpty())

            paymentMethodUseCase.isRedirectBrand(paymentBrand) -> {
                val paymentOptionRequest = SelectedPaymentOption.New(
                    paymentBrand = paymentBrand,
                    saveMethod = false,
                    card = null,
                )
                storeSelectedOption(paymentOptionRequest)
                _paymentMethodSelection.tryEmit(
                    Optional.of(paymentMethodUseCase.toPaymentMethod(paymentOptionRequest))
                )
            }
        }
    }

    /**
     * An unknown-host failure maps to the no-connection message. Every other failure maps to the
     * generic message.
     */
    private fun showError(throwable: Throwable) {
        _errorMessages.tryEmit(
            androidRepository.stringProvider().getString(
                if (ErrorUtil.isUnknownHostError(throwable)) R.string.error_no_connection else R.string.error_generic
            )
        )
    }

    // Keeps only options whose brand is allowed, when a list of allowed brands was passed in.
    private fun filterAvailableOptions(options: List<PaymentOption>?) =
        (options ?: emptyList()).run {
            // For example, allowed brands [A] with options of brands [A, B] keep only the A
            // option.
            when {
                availablePaymentBrands.isPresent -> this.filter { paymentOption ->
                    availablePaymentBrands.get().contains(paymentOption.paymentBrand)
                }
                else -> this
            }
        }
}
