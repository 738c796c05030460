/*
 * Drives a form that links the user to a company by personnel number and birth date. At creation
 * it loads the stored birth date through the birth-date use case and pre-fills the form. Each
 * field change writes a new copy of the single uiState and then recomputes whether the link button
 * is enabled. linkCompany runs the registration in viewModelScope; on success it posts to
 * successMessages, and any thrown error goes to LinkNewCompanyExceptionHandler, which posts a
 * mapped text to errorMessages.
 */
package at.upstream.salsa.features.zensavik

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.salsa.compose.components.features.zensavik.LinkNewCompanyUiState
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.models.common.ValidationResult.ErrorResult
import at.upstream.salsa.models.common.ValidationResult.Valid
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.usecases.ValidationUseCase
import app.payment3.UserBirthDateUseCase
import date.localDateFromMillis
import date.startOfDayMillis
import app.exception.EvnoBexErrorCode
import app.exception.EvnoBexErrorException
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import app.optionals.orNull
import platform.AndroidRepository
import io.reactivex.rxjava3.kotlin.addTo
import app.ui.components2.UserBirthDateState

@HiltViewModel
class LinkNewCompanyViewModel @Inject constructor(
    private val androidRepository: AndroidRepository,
    private val salsaUserRepository: UserRepository,
    private val userBirthDateUseCase: UserBirthDateUseCase,
    private val validationUseCase: ValidationUseCase,
) : ViewModel() {

    /**
     * Holds the Rx subscription from loadBirthDate so onCleared can dispose it.
     */
    private val disposables = CompositeDisposable()

    private val uiState = MutableStateFlow(
        LinkNewCompanyUiState.placeholder(),
    )
    /**
     * Every update reads this snapshot and writes back a copy, so writes are expected to happen
     * one at a time on the main thread; the Rx subscriber is moved to the main thread before it
     * writes.
     */
    private val currentUiState: LinkNewCompanyUiState get() = uiState.value

    /**
     * With a buffer of one and DROP_OLDEST, emit and tryEmit never suspend. A slow collector keeps
     * only the newest pending message, and with no collector the message is lost, since replay is
     * zero.
     */
    private val errorMessages =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)
    private val successMessages =
        MutableSharedFlow<String>(extraBufferCapacity = 1, onBufferOverflow = BufferOverflow.DROP_OLDEST)

    init {
        // Runs at construction so a saved birth date is shown before the user edits anything.
        loadBirthDate()
    }

    /**
     * The button is on only when both results are exactly Valid; NotValidated or ErrorResult keeps
     * it off. For example, a personnel number of "  " disables it even with a valid date.
     */
    private fun updateFormValidity() {
        val isPersonnelNumberValid = currentUiState.isPersonnelNumberValid is Valid
        val isBirthDateValid = currentUiState.birthDate.isValid is Valid
        val isFormValid = isPersonnelNumberValid && isBirthDateValid

        uiState.value = currentUiState.copy(
            isLinkButtonEnabled = isFormValid,
        )
    }

    fun onBirthDateChanged(dateInMillis: Long) {
        // A date picked here is marked Valid directly; loaded dates go through validateAge
        // instead.
        uiState.value = currentUiState.copy(
            birthDate = currentUiState.birthDate.copy(
                valueInMillis = dateInMillis,
                valueFormatted = userBirthDateUseCase.formatBirthDate(localDateFromMillis(dateInMillis)),
                isValid = Valid,
            ),
        )
        // Must run after the write above, because it reads currentUiState.
        updateFormValidity()
    }

    fun onPersonnelNumberChanged(personnelNumber: String) {
        uiState.value = currentUiState.copy(
            personnelNumber = personnelNumber,
            isPersonnelNumberValid = validatePersonnelNumber(personnelNumber),
        )
        updateFormValidity()
    }

    /**
     * Only blankness is checked. "" or "   " gives an ErrorResult with the localized required
     * text, and any non-blank text such as "0" is Valid.
     */
    fun validatePersonnelNumber(number: String): ValidationResult {
        return if (number.isBlank()) {
            ErrorResult(androidRepository.stringProvider().getString(R.string.link_company_personnel_number_required))
        } else {
            Valid
        }
    }

    fun observeUiState(): StateFlow<LinkNewCompanyUiState> = uiState.asStateFlow()

    fun linkCompany() {
        // If registerEmployee throws, the rest of the block is skipped and the handler clears
        // loading instead.
        viewModelScope.launch(LinkNewCompanyExceptionHandler(viewModel = this)) {
            // Turning the button off here blocks a second tap while the request runs.
            uiState.emit(currentUiState.copy(isLoading = true, isLinkButtonEnabled = false))

            // Both fields are read as non-null. In this class a field is marked Valid only in the
            // same copy that stores its value.
            salsaUserRepository.registerEmployee(
                employeeNumber = currentUiState.personnelNumber!!,
                birthdate = localDateFromMillis(currentUiState.birthDate.valueInMillis!!),
            )

            successMessages.emit(androidRepository.stringProvider().getString(R.string.link_company_success))
            uiState.emit(currentUiState.copy(isLoading = false, isLinkButtonEnabled = true))
        }
    }

    fun loadBirthDate() {
        // Stream errors become an empty Optional, so the subscriber still writes a state. Each
        // emission rebuilds the whole birth-date state and replaces any date picked earlier. With
        // no stored date, valueInMillis and valueFormatted are null, the result is NotValidated,
        // and only defaultValueInMillis is set.
        userBirthDateUseCase.observeBirthDate()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .onErrorReturnItem(Optional.empty())
            .subscribe { birthDate ->
                val birthDateInMillis = birthDate.orNull()?.startOfDayMillis()
                val birthDateFormatted = birthDate.orNull()?.let { userBirthDateUseCase.formatBirthDate(it) }
                // Computed and stored on every emission, whether or not a saved date exists.
                val defaultBirthDate = userBirthDateUseCase.getDefaultBirthDate().startOfDayMillis()
                val validationResult =
                    birthDate.orNull()?.let { validationUseCase.validateAge(it) } ?: ValidationResult.NotValidated

                uiState.value = currentUiState.copy(
                    birthDate = UserBirthDateState(
                        defaultValueInMillis = defaultBirthDate,
                        valueInMillis = birthDateInMillis,
                        valueFormatted = birthDateFormatted,
                        isValid = validationResult,
                    ),
                )
            }.addTo(disposables)
    }

    /**
     * Known EvnoBex error codes map to specific texts. Other codes, and any throwable that is not
     * an EvnoBexErrorException, fall back to generic_error.
     */
    private fun fetchErrorMessage(throwable: Throwable): String {
        return (throwable as? EvnoBexErrorException)?.let {
            val resId = when (it.errorCode) {
                EvnoBexErrorCode.EMPLOYEE_ALREADY_ASSIGNED -> R.string.link_company_error_already_assigned
                EvnoBexErrorCode.EMPLOYEE_VERIFICATION_FAILED -> R.string.link_company_error_verification_failed
                EvnoBexErrorCode.TOO_MANY_REQUESTS -> R.string.link_company_error_too_many_requests
                EvnoBexErrorCode.VALIDATION_ERROR -> R.string.link_company_error_validation
                else -> R.string.generic_error
            }

            androidRepository.stringProvider().getString(resId)
        } ?: androidRepository.stringProvider().getString(R.string.generic_error)
    }

    fun observeSuccessMessages(): SharedFlow<String> = successMessages.asSharedFlow()

    fun observeErrorMessages(): SharedFlow<String> = errorMessages.asSharedFlow()

    /**
     * Stops the birth-date subscription so it can no longer write into uiState.
     */
    override fun onCleared() {
        disposables.dispose()
        super.onCleared()
    }

    /**
     * Catches any uncaught exception from linkCompany. It clears loading and recomputes the button
     * from current validity rather than forcing it on, so a retry is possible while both fields
     * stay valid.
     */
    inner class LinkNewCompanyExceptionHandler(private val viewModel: LinkNewCompanyViewModel) :
        kotlinx.coroutines.CoroutineExceptionHandler,
        AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            viewModel.errorMessages.tryEmit(
                fetchErrorMessage(exception),
            )
            viewModel.uiState.value = viewModel.currentUiState.copy(isLoading = false)
            viewModel.updateFormValidity()
        }
    }
}
