/*
 * Holds and updates the state of the screen that links an annual ticket number and birth date to
 * the user's profile. Input handlers and an Rx birth-date subscription started in init write new
 * copies of one UI state flow. verifyData and mergeProfiles run repository calls in
 * viewModelScope, toggle loading around them and report failures through errorMessage. After a
 * lookup, handleRegistration chooses the next screen and emits it on linkedState, while a finished
 * merge emits on redirectEvents.
 */
package at.upstream.salsa.features.linkannualticket

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.optionals.orNull
import app.payment3.UserBirthDateUseCase
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.usecases.ValidationUseCase
import at.upstream.salsa.util.ErrorUtil
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import registration.AnnualTicketRegistration
import org.threeten.bp.LocalDate
import platform.AndroidRepository
import app.exception.EvnoBexErrorCode as AnnualTicketErrorCode
import app.exception.EvnoBexErrorException as AnnualTicketErrorException
import io.reactivex.rxjava3.kotlin.addTo
import timber.log.Timber

/**
 * ViewModel for the link annual ticket screen.
 */
@HiltViewModel
class LinkEvnoBexViewModel @Inject constructor(
    private val ticketRepository: SalsaTicketRepository,
    private val androidRepository: AndroidRepository,
    private val validationUseCase: ValidationUseCase,
    private val userBirthDateUseCase: UserBirthDateUseCase
) : ViewModel() {

    /**
     * Holds the birth-date subscription made in init; onCleared disposes it.
     */
    val disposables = CompositeDisposable()

    /**
     * Matches only a string of exactly ten digits, so "123456789", "12345 67890" and "12345678901"
     * all fail.
     */
    private val evnoBexNumberRegex = Regex("^\\d{10}$")

    // UI state
    private val _uiState = MutableStateFlow(LinkEvnoBexUiState.createDefault())
    val uiState: StateFlow<LinkEvnoBexUiState> = _uiState.asStateFlow()

    // Error messages
    private val _errorMessage = MutableStateFlow<Resource<String>>(Resource.empty())
    /**
     * Starts as Resource.empty(); the exception handlers and handleRegistration replace it with
     * Resource.error values that carry a localized message.
     */
    val errorMessage: StateFlow<Resource<String>> = _errorMessage.asStateFlow()

    // Navigation state
    sealed class LinkedState {
        // Each case tells the collector which screen follows a lookup; MergeRequired and
        // AddressCheckRequired carry the registration that screen needs.
        data object Success : LinkedState()
        data class MergeRequired(val data: AnnualTicketRegistration) : LinkedState()
        data class AddressCheckRequired(val data: AnnualTicketRegistration) : LinkedState()
        data object MarketingAgreementRequired : LinkedState()
    }

    /**
     * Created with no replay and no buffer, so an emit made while nothing is collecting is dropped
     * and not delivered later.
     */
    private val _linkedState = MutableSharedFlow<LinkedState>()
    val linkedState: SharedFlow<LinkedState> = _linkedState.asSharedFlow()

    // Navigation events
    private val _redirectEvents = MutableSharedFlow<Unit>()
    val redirectEvents: SharedFlow<Unit> = _redirectEvents.asSharedFlow()

    /**
     * Subscribes once for the ViewModel's lifetime; a stream error becomes an empty Optional,
     * which clears the birth date, sets an empty formatted value and NotValidated.
     */
    init {
        // Subscribe to birth date changes, starting with an empty value
        userBirthDateUseCase.observeBirthDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(Optional.empty())
            .subscribe { birthDateOptional ->
                val birthDate = birthDateOptional.orNull()

                val currentState = _uiState.value
                // Unlike onBirthDateChanged, this update does not call updateSubmitEnabled, so
                // isLinkButtonEnabled keeps its previous value.
                _uiState.value = currentState.copy(
                    birthDate = birthDate,
                    birthDateAverage = userBirthDateUseCase.getDefaultBirthDate(),
                    birthDateFormattedValue = birthDate?.let { birthDateValue ->
                        userBirthDateUseCase.formatBirthDate(birthDateValue)
                    } ?: "",
                    birthDateValidationResult = birthDate?.let { birthDateValue ->
                        validationUseCase.validateAge(birthDateValue)
                    } ?: ValidationResult.NotValidated
                )
            }
            .addTo(disposables)
    }

    /**
     * Merges annual ticket profiles using coroutines.
     */
    fun mergeProfiles(data: AnnualTicketRegistration) {
        // Handles any throwable from the launched block, including the NullPointerException from
        // the !! operators below, always showing the generic message.
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            Timber.d(throwable)
            _errorMessage.value =
                Resource.error(
                    data = androidRepository.stringProvider()
                        .getString(R.string.error_generic),
                    exception = throwable
                )
            // setLoading(false) enables the button unconditionally, so updateSubmitEnabled must
            // run after it to restore the state derived from validation.
            setLoading(false)
            updateSubmitEnabled()
        }

        viewModelScope.launch(exceptionHandler) {
            setLoading(true)
            // Either null field throws before the server call, so the request is never sent and
            // the handler runs instead.
            ticketRepository.updateUserOnServer(
                sourceBusinessPartner = data.externalReference!!,
                targetBusinessPartner = data.evnoBexProfile!!
            )
            // On success the button is left enabled by setLoading(false) without rechecking
            // validation, and redirectEvents then fires once.
            setLoading(false)
            _redirectEvents.emit(Unit)
        }
    }

    /**
     * Verifies annual ticket data.
     */
    fun verifyData(isFirstLogin: Boolean) {
        val exceptionHandler = CoroutineExceptionHandler { _, throwable ->
            _errorMessage.value = Resource.error(
                data = mapErrorMessage(throwable),
                exception = throwable
            )
            setLoading(false)
            updateSubmitEnabled()
        }

        viewModelScope.launch(exceptionHandler) {
            val shouldValidateEvnoBex = !_uiState.value.isFirstLogin
            setLoading(true)

            // The branch follows the argument, whereas handleRegistration reads isFirstLogin from
            // the UI state that onFirstLoginChanged sets.
            val data = if (!isFirstLogin) {
                ticketRepository.lookupEvnoBex(
                    birthdate = _uiState.value.birthDate,
                    evnoBexNumber = _uiState.value.evnoBexNumber
                )
            } else {
                ticketRepository.lookupEvnoBex()
            }

            // Loading is cleared before handleRegistration, so it is already off when a navigation
            // event is emitted; an exception from either lookup skips both steps and goes to the
            // handler.
            setLoading(false)
            handleRegistration(data)
        }
    }

    /**
     * Handles registration result.
     */
    private suspend fun handleRegistration(data: AnnualTicketRegistration) {
        // A first login ignores the lookup result: for example, shouldShowMarketingAgreement true
        // gives MarketingAgreementRequired and false gives Success. Otherwise CHECK_ADDRESS and
        // MERGE pick their own states and any other nextAction gives Success.
        when {
            _uiState.value.isFirstLogin -> {
                if (_uiState.value.shouldShowMarketingAgreement) {
                    _linkedState.emit(LinkedState.MarketingAgreementRequired)
                } else {
                    _linkedState.emit(LinkedState.Success)
                }
            }
            else -> {
                when {
                    data.nextAction == AnnualTicketRegistration.NextAction.CHECK_ADDRESS -> {
                        // Always emit AddressCheckRequired when type is CHECK_ADDRESS
                        if (data.mainAddress == null || data.evnoBexAddress == null) {
                            // Missing address data only sets an error message; the branch still
                            // emits AddressCheckRequired with the incomplete registration below.
                            Timber.e("Address data is null")
                            _errorMessage.value = Resource.error(
                                exception = null,
                                data = androidRepository.stringProvider()
                                    .getString(R.string.error_generic)
                            )
                        }
                        _linkedState.emit(LinkedState.AddressCheckRequired(data))
                    }
                    data.nextAction == AnnualTicketRegistration.NextAction.MERGE -> {
                        _linkedState.emit(LinkedState.MergeRequired(data))
                    }
                    else -> _linkedState.emit(LinkedState.Success)
                }
            }
        }
    }

    // Event handlers
    fun onEvnoBexNumberChanged(number: String) {
        // Validates on every change, so the message and the button follow each keystroke.
        _uiState.value = _uiState.value.copy(
            evnoBexNumber = number,
            evnoBexNumberValidationResult = validateEvnoBexNumber(number)
        )
        updateSubmitEnabled()
    }

    fun onBirthDateChanged(birthDate: LocalDate) {
        _uiState.value = _uiState.value.copy(
            birthDate = birthDate,
            birthDateFormattedValue = userBirthDateUseCase.formatBirthDate(birthDate),
            birthDateValidationResult = validationUseCase.validateAge(birthDate)
        )
        updateSubmitEnabled()
    }

    fun onFirstLoginChanged(isFirstLogin: Boolean) {
        // Changes neither validation nor the button, only which branch handleRegistration takes.
        _uiState.value = _uiState.value.copy(isFirstLogin = isFirstLogin)
    }

    fun onShouldShowMarketingAgreementChanged(shouldShowMarketingAgreement: Boolean) {
        _uiState.value = _uiState.value.copy(
            shouldShowMarketingAgreement = shouldShowMarketingAgreement
        )
    }

    /**
     * Loading always disables the button; ending it always enables it, whatever the field
     * validation says.
     */
    private fun setLoading(isLoading: Boolean) {
        _uiState.value = _uiState.value.copy(
            isLoading = isLoading,
            isLinkButtonEnabled = !isLoading
        )
    }

    /**
     * Both fields must be ValidationResult.Valid: for example, a valid number with a NotValidated
     * birth date leaves the button disabled.
     */
    private fun updateSubmitEnabled() {
        val isEvnoBexNumberValid =
            _uiState.value.evnoBexNumberValidationResult is ValidationResult.Valid
        val isBirthDateValid =
            _uiState.value.birthDateValidationResult is ValidationResult.Valid
        _uiState.value = _uiState.value.copy(
            isLinkButtonEnabled = isEvnoBexNumberValid && isBirthDateValid
        )
    }

    /**
     * Validates annual ticket number format using resource-based strings.
     */
    private fun validateEvnoBexNumber(number: String): ValidationResult {
        val resourceProvider = androidRepository.stringProvider()

        // The blank check comes first, so "" or "   " shows the required-field message instead of
        // the length message; "abc" passes it and fails the regex.
        return when {
            number.isBlank() -> ValidationResult.ErrorResult(
                resourceProvider.getString(R.string.validation_field_required)
            )

            // The 10 shown in the message must match the digit count in evnoBexNumberRegex.
            !evnoBexNumberRegex.matches(number) -> ValidationResult.ErrorResult(
                resourceProvider.getString(
                    R.string.validation_field_length,
                    resourceProvider.getString(R.string.annual_ticket_number),
                    10
                )
            )

            else -> ValidationResult.Valid
        }
    }

    /**
     * Disposes the Rx subscription; coroutines launched in viewModelScope are cancelled by the
     * ViewModel itself.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Maps error to localized message.
     */
    private fun mapErrorMessage(throwable: Throwable): String {
        // Annual-ticket exceptions map by error code, with any other code giving the general
        // annual-ticket message. Every other throwable is a network error when ErrorUtil reports
        // an unknown host and generic otherwise.
        val errorMessage = when (throwable) {
            is AnnualTicketErrorException -> when (throwable.errorCode) {
                AnnualTicketErrorCode.ANNUAL_TICKET_NOT_FOUND -> R.string.error_annual_ticket_not_found
                AnnualTicketErrorCode.ANNUAL_TICKET_ALREADY_LINKED -> R.string.error_annual_ticket_already_linked
                else -> R.string.error_annual_ticket
            }

            else -> if (ErrorUtil.isUnknownHostError(throwable)) {
                R.string.error_network
            } else {
                R.string.error_generic
            }
        }
        // Resolves the chosen string resource to text through the string provider.
        return androidRepository.stringProvider().getString(errorMessage)
    }

    /**
     * Returns the current UI state for direct access as needed
     */
    fun getCurrentState(): LinkEvnoBexUiState = _uiState.value
}
