/*
 * Holds the state of a form for linking a ticket, where each setter writes a field into uiState
 * and then recomputes whether the link button is enabled. The birth date arrives from a reactive
 * stream subscribed in init, and the ticket number may be preset from saved state. ralvaRa runs
 * the link in a coroutine: it verifies the ticket, waits for ticket sync, then emits a success
 * message into linkResultState. Any exception goes to CoroutineErrorHandler, which stores an error
 * message and ends loading. Rx subscriptions are collected in disposables and disposed in
 * onCleared.
 */
package at.upstream.salsa.features.ralvara

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.salsa.compose.components.features.ralvara.RalvaRaUiState
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.usecases.ValidationUseCase
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.optionals.orNull
import platform.AndroidRepository
import exception.ClimateTicketErrorCode
import exception.AnnualTicketErrorException
import app.payment3.UserBirthDateUseCase
import app.ui.components2.UserBirthDateState
import date.localDateFromMillis
import date.startOfDayMillis

@HiltViewModel
class RalvaRaViewModel @Inject constructor(
    private val androidRepository: AndroidRepository,
    private val ticketRepository: SalsaTicketRepository,
    private val validationUseCase: ValidationUseCase,
    private val userBirthDateUseCase: UserBirthDateUseCase,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * When this saved-state value is non-null, ticketNumberValidation reports Valid and ralvaRa
     * clears the checkout session before verifying.
     */
    private val ticketNumber: String? = savedStateHandle["dalreBexNumber"]

    // State flow for the result of linking the ticket
    internal val linkResultState = MutableStateFlow<Resource<String>>(Resource.stale())

    // State flow for the UI elements displayed accordingly on the screen
    internal val uiState = MutableStateFlow(RalvaRaUiState.placeholder())

    // Regular expression for validating climate ticket numbers
    private val digitsRegex = "^\\d+$".toRegex()

    /**
     * Snapshot of uiState at the moment of reading; it does not follow later changes.
     */
    val currentState: RalvaRaUiState
        get() = uiState.value

    init {
        subscribeBirthDate()
    }

    /**
     * startWithItem(Optional.empty()) makes the first emission carry no date, so birthDate.isValid
     * starts as NotValidated. Each later emission also rewrites dalreBexNumberText and
     * isDalreBexNumberValid from the saved-state ticket number. Nothing here calls
     * updateSubmitState.
     */
    private fun subscribeBirthDate() {
        userBirthDateUseCase.observeBirthDate().toObservable()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .startWithItem(Optional.empty())
            .subscribe { birthDate ->
                val date = birthDate.orNull()
                val state = uiState.value
                uiState.value = state.copy(
                    dalreBexNumberText = ticketNumber,
                    birthDate = UserBirthDateState(
                        valueInMillis = date?.startOfDayMillis(),
                        valueFormatted = date?.let { userBirthDateUseCase.formatBirthDate(it) },
                        defaultValueInMillis = userBirthDateUseCase.getDefaultBirthDate().startOfDayMillis(),
                        isValid = date
                            ?.let { validationUseCase.validateAge(it) }
                            ?: ValidationResult.NotValidated,
                    ),
                    isDalreBexNumberValid = ticketNumberValidation(),
                )
            }
            .addTo(disposables)
    }

    /**
     * The picked date is marked Valid directly, without the validateAge check that dates from the
     * stream get.
     */
    fun setBirthDate(dateInMillis: Long) {
        uiState.value = uiState.value.copy(
            birthDate = uiState.value.birthDate.copy(
                valueInMillis = dateInMillis,
                valueFormatted = userBirthDateUseCase.formatBirthDate(localDateFromMillis(dateInMillis)),
                isValid = ValidationResult.Valid
            )
        )
        updateSubmitState()
    }

    fun setCheckbox(checkbox: Boolean) {
        uiState.value = uiState.value.copy(
            isCheckboxChecked = checkbox
        )
        updateSubmitState()
    }

    fun setPostalCode(postalCode: String) {
        uiState.value = uiState.value.copy(
            postalCode = postalCode,
            isPostalCodeValid = validationUseCase.validatePostalCode(postalCode)
        )
        updateSubmitState()
    }

    fun setTicketNumber(ticketNum: String) {
        // Spaces anywhere are removed, so "12 34 " becomes "1234" before validation.
        val ticketNumberText = ticketNum.replace(" ", "").trim()
        uiState.value = uiState.value.copy(
            dalreBexNumberText = ticketNumberText,
            isDalreBexNumberValid = validateTicketNumber(ticketNumberText),
        )
        updateSubmitState()
    }

    fun ticketNumberValidation(): ValidationResult {
        return if (ticketNumber == null) ValidationResult.NotValidated
        else ValidationResult.Valid
    }

    /**
     * Blankness is checked before the digit pattern, so "" or "   " gives the empty message, "12a"
     * gives the invalid message, and "1234" is Valid.
     */
    fun validateTicketNumber(number: String): ValidationResult = when {
        number.isBlank() -> ValidationResult.ErrorResult(
            androidRepository.stringProvider()
                .getString(R.string.climate_ticket_number_empty)
        )

        !number.matches(digitsRegex) -> ValidationResult.ErrorResult(
            androidRepository.stringProvider()
                .getString(R.string.climate_ticket_number_invalid)
        )

        else -> ValidationResult.Valid
    }

    fun observeUiState(): StateFlow<RalvaRaUiState> = uiState.asStateFlow()

    /**
     * Only AnnualTicketErrorException with one of the three listed codes gets a specific message.
     * Any other exception or code falls back to generic_error.
     */
    fun errorMessage(throwable: Throwable): String {
        val messageId = when (throwable) {
            is AnnualTicketErrorException -> when (throwable.errorCode) {
                ClimateTicketErrorCode.CLIMATE_TICKET_ERROR_NOT_FOUND -> R.string.climate_ticket_not_found
                ClimateTicketErrorCode.CLIMATE_TICKET_ERROR_ALREADY_LINKED -> R.string.climate_ticket_already_linked
                ClimateTicketErrorCode.CLIMATE_TICKET_ERROR_RATE_LIMIT -> R.string.climate_ticket_rate_limit
                else -> R.string.generic_error
            }

            else -> R.string.generic_error
        }

        return androidRepository.stringProvider()
            .getString(messageId)
    }

    fun observeLinkResult(): StateFlow<Resource<String>> = linkResultState.asStateFlow()

    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Each of the three ValidationResult fields must be exactly Valid, and NotValidated or
     * ErrorResult counts as invalid. For example, a valid ticket and date with an unchecked box
     * leave the button disabled.
     */
    internal fun updateSubmitState() {
        val isTicketValid = uiState.value.isDalreBexNumberValid is ValidationResult.Valid
        val isBirthDateValid = uiState.value.birthDate.isValid is ValidationResult.Valid
        val postalCodeValid = uiState.value.isPostalCodeValid is ValidationResult.Valid
        val checkbox = uiState.value.isCheckboxChecked
        val submitEnabled = isTicketValid && isBirthDateValid && postalCodeValid && checkbox
        uiState.value = uiState.value.copy(
            isLinkButtonEnabled = submitEnabled
        )
    }

    fun ralvaRa() {
        // Passing this handler to launch routes failures from any step below to the error state
        // instead of the success emission.
        val errorHandler = CoroutineErrorHandler(CoroutineExceptionHandler, this)
        viewModelScope.launch(errorHandler) {
            // The button is disabled and loading is shown before any repository call runs.
            uiState.emit(uiState.value.copy(isLinkButtonEnabled = false, isLoading = true))
            if (ticketNumber != null) {
                ticketRepository.clearCheckoutSession()
            }
            // Both !! reads need the ticket text and birth date millis to be set. A null throws
            // inside the coroutine and ends in CoroutineErrorHandler with the generic message.
            ticketRepository.verifyTicket(
                ticketNumber = uiState.value.dalreBexNumberText!!,
                birthdate = uiState.value.birthDate.valueInMillis!!.let { millis ->
                    localDateFromMillis(millis)
                },
                zip = uiState.value.postalCode
            )
            // Success is emitted only after this call returns, so the link result follows ticket
            // sync.
            ticketRepository.awaitTicketSync()
            linkResultState.emit(Resource.ofNullable(
                androidRepository.stringProvider()
                    .getString(R.string.climate_ticket_link_success))
            )
            // Mirrors the reset done by the error handler on the success path, but it re-enables
            // the button without rechecking the fields.
            uiState.emit(uiState.value.copy(isLinkButtonEnabled = true, isLoading = false))
        }
    }
}
