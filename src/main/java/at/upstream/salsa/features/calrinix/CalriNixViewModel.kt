/*
 * Drives a ticket exchange form that may require an IBAN and a proof of age, given either as a PDF
 * file or as a photo bitmap. Each input callback validates its value through the validation use
 * case, copies the result into one state flow, and then recomputes whether the exchange button is
 * enabled. Submitting launches a coroutine that calls the ticket repository and emits on the
 * finished flow when it succeeds. Failures go to a custom exception handler, which puts invalid
 * IBAN errors into the state and emits all other errors as localized messages on the result flow.
 * Submit jobs are kept and cancelled in onCleared.
 */
package at.upstream.salsa.features.calrinix

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import android.graphics.Bitmap
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.usecases.ValidationUseCase
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch
import platform.AndroidRepository
import app.exception.EvnoBexErrorCode
import app.exception.EvnoBexErrorException
import app.calrinix.ui.CalriNixUiState
import java.io.File

@HiltViewModel
class CalriNixViewModel @Inject constructor(
    private val ticketRepository: SalsaTicketRepository,
    private val validationUseCase: ValidationUseCase,
    private val androidRepository: AndroidRepository,
    savedStateHandle: SavedStateHandle,
) : ViewModel() {
    /**
     * Missing saved-state keys fall back to an empty id and false flags, so a missing flag means
     * that field is not required.
     */
    private val ticketId: String = savedStateHandle["ticketId"] ?: ""
    private val isIbanRequired: Boolean = savedStateHandle["ibanRequired"] ?: false
    private val isProofOfAgeRequired: Boolean = savedStateHandle["proofOfAgeRequired"] ?: false

    /**
     * getInitialState reads the two flags above, so they must be declared before this line.
     */
    private val _state = MutableStateFlow(getInitialState())

    /**
     * These have no replay, so a value emitted while nothing is collecting is not kept for later
     * collectors.
     */
    private val _exchangeResult = MutableSharedFlow<Resource<String>>()
    private val _exchangeFinished = MutableSharedFlow<Unit>()

    private val currentState get() = _state.value

    /**
     * After any valid proof change, at most one of these two is non-null, because each change
     * handler clears the other.
     */
    private var proofOfAgePdf: File? = null
    private var proofOfAgePhoto: Bitmap? = null

    private val jobs = mutableListOf<Job>()

    fun getInitialState() =
        CalriNixUiState(
            isIbanRequired = isIbanRequired,
            isProofOfAgeRequired = isProofOfAgeRequired,
        )

    fun observeState() = _state.asStateFlow()

    fun observeExchangeResult() = _exchangeResult.asSharedFlow()

    fun observeExchangeFinished() = _exchangeFinished.asSharedFlow()

    fun clearProofOfAgePdf() {
        proofOfAgePdf = null
        _state.value =
            _state.value.copy(
                proofOfAgeFilename = null,
                proofOfAgeWarning = null,
            )
        updateSubmitEnabled()
    }

    // IBAN errors are shown at the IBAN field, all other errors are emitted as an exchange result.
    private inner class CreateExchangeExceptionHandler : CoroutineExceptionHandler, AbstractCoroutineContextElement(CoroutineExceptionHandler) {
        override fun handleException(
            context: CoroutineContext,
            exception: Throwable,
        ) {
            // handleException cannot suspend, so the generic message is emitted from a new
            // coroutine, while the IBAN error is written straight into the state.
            ibanErrorMessage(exception)?.let { ibanErrorMessage ->
                _state.value =
                    _state.value.copy(
                        isIbanValid = ValidationResult.ErrorResult(ibanErrorMessage),
                    )
            } ?: run {
                val errorMessage = errorMessageFor(exception)
                viewModelScope.launch { _exchangeResult.emit(Resource.error(null, errorMessage)) }
            }

            // This runs on both branches, so the loading state ends after any failure, and a
            // required IBAN that now holds an ErrorResult disables the button.
            _state.value = _state.value.copy(isLoading = false)
            updateSubmitEnabled()
        }
    }

    fun createTicketExchange() {
        // Spaces are removed, so "AT61 1904" becomes "AT611904"; a null IBAN is later sent as an
        // empty string.
        val iban =
            currentState.iban
                ?.replace(" ", "")
                ?.trim()
        val job =
            viewModelScope.launch(CreateExchangeExceptionHandler()) {
                // A missing required proof only sets a warning and returns, without showing
                // loading or calling the repository.
                if (isProofOfAgeRequired && proofOfAgePdf == null && proofOfAgePhoto == null) {
                    _state.value =
                        _state.value.copy(
                            proofOfAgeWarning = androidRepository.stringProvider().getString(R.string.D4),
                        )
                    return@launch
                }

                _state.value = _state.value.copy(isLoading = true)
                // If this throws, the lines after it are skipped and the exception handler clears
                // isLoading instead.
                ticketRepository.createCalriNix(ticketId, iban.orEmpty(), proofOfAgePdf, proofOfAgePhoto)
                _state.value = _state.value.copy(isLoading = false)
                _exchangeFinished.emit(Unit)
            }
        // Each job is kept until onCleared cancels it.
        jobs.add(job)
    }

    fun onProofOfAgePdfChange(fileUri: File?) {
        // An error result is emitted as an exchange result and leaves the previous selection as it
        // was, and NotValidated changes nothing.
        when (val validateFileSize = validationUseCase.validateFileSize(file = fileUri)) {
            is ValidationResult.ErrorResult -> {
                viewModelScope.launch {
                    _exchangeResult.emit(Resource.error(null, validateFileSize.message))
                }
            }

            ValidationResult.NotValidated -> {}

            is ValidationResult.Valid -> {
                // Choosing a PDF drops any photo, so only one kind of proof is sent.
                proofOfAgePhoto = null
                proofOfAgePdf = fileUri
                // The size is validated a second time here, and that result is what
                // updateSubmitEnabled later reads.
                _state.value =
                    _state.value.copy(
                        isProofOfAgeValid = validationUseCase.validateFileSize(file = fileUri),
                        proofOfAgeBitmap = null,
                        proofOfAgeFilename = fileUri?.name,
                        proofOfAgeWarning = null,
                    )
            }
        }
        // This runs after every branch, including the error and NotValidated cases.
        updateSubmitEnabled()
    }

    fun onProofOfAgePhotoChange(image: Bitmap?) {
        when (val validateBitmapSize = validationUseCase.validateBitmapSize(image)) {
            is ValidationResult.ErrorResult -> {
                viewModelScope.launch {
                    _exchangeResult.emit(Resource.error(null, validateBitmapSize.message))
                }
            }

            ValidationResult.NotValidated -> {}

            is ValidationResult.Valid -> {
                // Choosing a photo clears the PDF, mirroring onProofOfAgePdfChange.
                proofOfAgePhoto = image
                proofOfAgePdf = null
                _state.value =
                    _state.value.copy(
                        isProofOfAgeValid = validationUseCase.validateBitmapSize(image),
                        proofOfAgeBitmap = image,
                        proofOfAgeFilename = null,
                        proofOfAgeWarning = null,
                    )
            }
        }
        updateSubmitEnabled()
    }

    override fun onCleared() {
        super.onCleared()
        jobs.forEach { it.cancel() }
        jobs.clear()
    }

    fun onIbanChange(iban: String) {
        // The raw input with its spaces is stored, and spaces are only stripped at submit.
        _state.value =
            _state.value.copy(
                iban = iban,
                isIbanValid = validationUseCase.validateIban(iban),
            )

        updateSubmitEnabled()
    }

    private fun updateSubmitEnabled() {
        // With the IBAN not required and a Valid proof required, the button is enabled; with a
        // required IBAN still NotValidated, it is disabled.
        val ibanValid = !isIbanRequired || currentState.isIbanValid is ValidationResult.Valid
        val proofValid = !isProofOfAgeRequired || currentState.isProofOfAgeValid is ValidationResult.Valid

        _state.value =
            _state.value.copy(
                isExchangeButtonEnabled = ibanValid && proofValid,
            )
    }

    /**
     * Known EvnoBexErrorCode values map to their own string resources, while other codes and any
     * other exception type fall back to R.string.u1.
     */
    private fun errorMessageFor(throwable: Throwable): String {
        val error =
            when (throwable) {
                is EvnoBexErrorException ->
                    when (throwable.errorCode) {
                        EvnoBexErrorCode.PROOF_OF_AGE_REQUIRED -> R.string.d5
                        EvnoBexErrorCode.PROOF_OF_AGE_UNSUPPORTED_CONTENT_TYPE -> R.string.c5
                        EvnoBexErrorCode.UPDATE_IBAN_FAILED -> R.string.g5
                        EvnoBexErrorCode.EXCHANGE_TICKET_FAILED -> R.string.b5
                        EvnoBexErrorCode.EXCHANGE_PRODUCT_PROCESS_EXISTING -> R.string.i5
                        else -> R.string.u1
                    }
                else -> R.string.u1
            }
        return androidRepository.stringProvider().getString(error)
    }

    /**
     * Anything other than INVALID_IBAN returns null, which sends the handler to the generic
     * message path.
     */
    private fun ibanErrorMessage(throwable: Throwable): String? =
        if ((throwable as? EvnoBexErrorException)?.errorCode == EvnoBexErrorCode.INVALID_IBAN) {
            androidRepository.stringProvider().getString(R.string.f5)
        } else {
            null
        }
}
