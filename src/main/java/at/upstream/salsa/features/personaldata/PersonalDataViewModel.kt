package at.upstream.salsa.features.personaldata

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import app.user.AcademicTitle
import app.user.User

import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.usecases.ValidationUseCase
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.SalutationTextProvider
import at.upstream.salsa.utils.formatters.DateFormatter

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers

import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.launch

import org.threeten.bp.LocalDate

import platform.AndroidRepository

import timber.log.Timber

/**
 * ViewModel for the PersonalData feature.
 *
 * @property salsaUserRepository The repository used to get and save user data.
 * @property androidRepository The repository used to retrieve string resources for error messages.
 * @property validationUseCase The use case used to validate user input.
 * @property salutationFormatter The formatter used to display the label for the user's salutation.
 */
@HiltViewModel
class PersonalDataViewModel @Inject constructor(
    private val salsaUserRepository: UserRepository,
    private val androidRepository: AndroidRepository,
    private val validationUseCase: ValidationUseCase,
    private val salutationFormatter: SalutationTextProvider,
) : ViewModel() {
    private val errorFlow: MutableStateFlow<Resource<String>> = MutableStateFlow(Resource.empty())
    private val state: MutableStateFlow<PersonalDataState> =
        MutableStateFlow(PersonalDataState.empty())
    /**
     * This flow has no replay, so a save signal emitted while nothing is collecting is dropped.
     * The screen must be collecting when a save completes.
     */
    private val saveSignal: MutableSharedFlow<Unit> = MutableSharedFlow()

    private val disposables = CompositeDisposable()

    /**
     * This block runs after the property initializers above it. If it moved above state or
     * disposables, loadUser would use them before they exist.
     */
    init {
        loadUser()
    }

    /**
     * A property providing the current state of the personal data screen.
     */
    private val currentState: PersonalDataState
        get() = state.value

    /**
     * This method ends the loading state and emits a save signal.
     */
    private fun emitSaveSignal() {
        // Loading is cleared before the signal is sent, so the screen is never left loading after
        // a successful save.
        state.value = currentState.copy(isLoading = false)
        viewModelScope.launch {
            saveSignal.emit(Unit)
        }
    }

    /**
     * Applies the user data to the [PersonalDataState], updating the [PersonalDataState.Field] objects with the given
     * values and a valid [ValidationResult]. It also retrieves the user's salutation and updates the state with it.
     *
     *
     * This method creates a new [PersonalDataState] based on the passed [User] object.
     * It updates the various [PersonalDataState.Field] properties of the new state with values extracted from the
     * [User] object, as well as any default values and formatting required. The resulting [PersonalDataState] is then
     * assigned to the [state] property.
     *
     * @param user The [User] object representing the user's personal data.
     */
    private fun applyUser(user: User) {
        // A user without a title gets the "0000" code with empty text, which is the same shape
        // updateAcademicTitle builds for that code.
        val academicTitle = user.academicTitle ?: AcademicTitle("0000", "")
        val salutation = salutationFormatter.getSalutationText(user.salutation)

        // Loaded values count as Valid, and each initialValue equals its value, so save stays
        // disabled until an edit. A missing phone is stored as "" in both initialValue and value,
        // so clearing the field counts as no change. The birth date field is enabled only when no
        // birth date is stored.
        state.value = PersonalDataState(
            salutation = salutation,
            firstName = user.firstName ?: "",
            lastName = user.lastName ?: "",
            phoneNumber = PersonalDataState.Field(
                user.phone ?: "",
                user.phone ?: "",
                user.phone,
                ValidationResult.Valid,
            ),
            academicTitle = PersonalDataState.Field(
                academicTitle,
                academicTitle,
                academicTitle.title,
                ValidationResult.Valid,
            ),
            birthDate = PersonalDataState.Field(
                user.birthdate,
                user.birthdate,
                user.birthdate?.let { DateFormatter.formatMedium(it) },
                ValidationResult.Valid,
                user.birthdate == null,
            ),
            isSaveEnabled = false,
            isLoading = false,
        )
    }

    override fun onCleared() {
        super.onCleared()
        // Disposing stops the load and save subscriptions, so they no longer write to state once
        // the view model is cleared.
        disposables.dispose()
    }

    /**
     * This method returns a [StateFlow] representing an error bound to the PersonalData screen.
     *
     * @return [StateFlow] of type [Resource] with the error message.
     */
    fun getErrorFlow(): StateFlow<Resource<String>> = errorFlow.asStateFlow()

    /**
     * This method returns a [StateFlow] of [PersonalDataState] for the PersonalData screen.
     *
     * @return The [StateFlow] containing [PersonalDataState].
     */
    fun getStateFlow(): StateFlow<PersonalDataState> = state.asStateFlow()

    /**
     * This method returns a [SharedFlow] representing a signal for saving personal data.
     */
    fun getSaveSignalFlow(): SharedFlow<Unit> = saveSignal.asSharedFlow()

    /**
     * Displays an error message in the UI.
     *
     * @param exception The exception that occurred.
     * @param errorRes The resource ID of the error message.
     */
    fun showError(
        exception: Throwable? = null,
        @StringRes errorRes: Int? = null,
    ) {
        exception?.let {
            Timber.e(it)
        }
        // An unknown host error always shows the no-connection text, even when errorRes is given.
        // Otherwise errorRes is used, falling back to the generic text.
        val errorMessage = androidRepository.stringProvider().getString(
            if (exception != null && ErrorUtil.isUnknownHostError(exception)) {
                R.string.error_no_connection
            } else {
                errorRes ?: R.string.error_generic
            },
        )
        // Without an exception, a placeholder IllegalStateException is stored so the error
        // resource always carries a throwable.
        errorFlow.value = Resource.error(
            exception ?: IllegalStateException("No error provided"),
            errorMessage,
        )
    }

    /**
     * Updates the academic title of the current PersonalDataState.
     *
     * @param code The code of the academic title.
     * @param text The title text.
     */
    fun updateAcademicTitle(code: String, text: String) {
        // Code "0000" drops the passed text and stores an empty title. Any other code stores the
        // text as the title. Titles set here are always Valid.
        val actualId = if (code == "0000") null else text
        val updatedTitle = AcademicTitle(code, actualId ?: "")
        val newState = currentState.copy(
            academicTitle = PersonalDataState.Field(
                currentState.academicTitle.initialValue,
                updatedTitle,
                updatedTitle.title,
                ValidationResult.Valid,
            ),
        )
        state.value = newState
        updateValidity()
    }

    /**
     * Updates the birth date of the current PersonalDataState.
     *
     * @param birthDate The new birth date.
     */
    fun updateBirthDate(birthDate: LocalDate) {
        // initialValue is kept from the load, so hasChanged compares against the stored date
        // rather than the previous edit.
        val newState = currentState.copy(
            birthDate = PersonalDataState.Field(
                currentState.birthDate.initialValue,
                birthDate,
                DateFormatter.formatMedium(birthDate),
                validationUseCase.validateAge(birthDate),
            ),
        )
        state.value = newState
        updateValidity()
    }

    /**
     * This methods updates the phone number of the current PersonalDataState.
     *
     * @param phoneNumber The new phone number to update the state with.
     */
    fun updatePhoneNumber(phoneNumber: String) {
        // An empty phone is Valid, which keeps the number optional. Only non-empty input goes
        // through validatePhoneNumber.
        val newState = currentState.copy(
            phoneNumber = PersonalDataState.Field(
                currentState.phoneNumber.initialValue,
                phoneNumber,
                phoneNumber,
                if (phoneNumber.isNotEmpty()) {
                    validationUseCase.validatePhoneNumber(phoneNumber)
                } else {
                    ValidationResult.Valid
                },
            ),
        )
        state.value = newState
        updateValidity()
    }

    /**
     * This method is responsible for saving the user's data in the repository.
     * It retrieves the current user from the repository and compares the changed values.
     * If a value has changed, it updates the user with the new value.
     * Finally, it saves the updated user to the repository.
     */
    fun saveUser() {
        // Each emitted resource must be a SuccessResource; any other kind fails the cast and ends
        // in the error handler below. The current state is read when the resource arrives, not
        // when saveUser is called.
        val disposable = salsaUserRepository.observeResource()
            .map { resource ->
                val user = (resource as Resource.SuccessResource).value
                // Unchanged fields keep the repository values, so only fields edited on this
                // screen overwrite stored data.
                val updatedPhoneNumber =
                    if (currentState.phoneNumber.hasChanged) {
                        currentState.phoneNumber.value
                    } else {
                        user.phone
                    }
                val updatedAcademicTitle =
                    if (currentState.academicTitle.hasChanged) {
                        currentState.academicTitle.value
                    } else {
                        user.academicTitle
                    }
                val updatedBirthDate =
                    if (currentState.birthDate.hasChanged) {
                        currentState.birthDate.value
                    } else {
                        user.birthdate
                    }
                user.copy(
                    phone = updatedPhoneNumber,
                    birthdate = updatedBirthDate,
                    academicTitle = updatedAcademicTitle,
                )
            }
            .flatMapCompletable { userData -> salsaUserRepository.saveUser(userData) }
            .doOnSubscribe {
                // Loading is set when the chain is subscribed, and both outcomes below clear it
                // again.
                state.value = currentState.copy(isLoading = true)
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    emitSaveSignal()
                },
                { error ->
                    state.value = currentState.copy(isLoading = false)
                    Timber.w("User was null where he should not have been.")
                    showError(error)
                },
            )
        // Adding the disposable here ties the save to the view model, so onCleared disposes it.
        disposables.add(disposable)
    }

    /**
     * Loads the user's personal data from the repository.
     *
     * This method retrieves the user's personal data asynchronously using RxJava.
     * It subscribes to [UserRepository.observeResource] to observe changes in the user's personal data.
     * The loaded data is then applied to the UI by calling the [applyUser] method.
     * In case of an error, an error message is displayed by calling the [showError] method.
     */
    private fun loadUser() {
        // onErrorReturnItem turns a failed load into an ErrorResource, which shows the generic
        // error, and the stream ends after it. Other resource kinds leave the state unchanged.
        val disposable =
            salsaUserRepository.observeResource()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .onErrorReturnItem(Resource.error(Throwable("No user found")))
                .subscribe { resource ->
                    when (resource) {
                        is Resource.SuccessResource -> applyUser(resource.value)
                        is Resource.ErrorResource -> showError()
                        else -> Unit
                    }
                }
        disposables.add(disposable)
    }

    /**
     * Updates the validity of the form fields and determines if the save button should be enabled.
     *
     * This method checks the validity of the form fields first.
     * If the birth date or phone number field is invalid and its value is not null,
     * or if the academic title field is invalid, then it will set [isValid] to false,
     * indicating that the form is not valid.
     *
     * Then, it checks if any of the form fields have changed.
     * If any of the birth date, phone number, or academic title fields have changed, it sets [hasChanged] to true.
     * Otherwise, it sets [hasChanged] to false.
     *
     * Finally, it updates the state's [isSaveEnabled] flag with the calculated values of [isValid] and [hasChanged].
     * It will only be true if both conditions are satisfied: form fields are valid and at least one field has changed.
     */
    private fun updateValidity() {
        // Phone and birth date block saving only when they are invalid and non-null, while the
        // title must be Valid. For example, a phone of "" passes as Valid, but a birth date that
        // fails validateAge blocks saving.
        val isValid =
            !(!currentState.birthDate.isValid && !currentState.birthDate.isValueNull || !currentState.phoneNumber.isValid && !currentState.phoneNumber.isValueNull || !currentState.academicTitle.isValid)
        // This is true if at least one of the three fields differs from its loaded value. Save
        // needs both this and isValid.
        val hasChanged =
            !(!currentState.birthDate.hasChanged && !currentState.phoneNumber.hasChanged && !currentState.academicTitle.hasChanged)
        state.value = currentState.copy(isSaveEnabled = isValid && hasChanged)
    }
}
