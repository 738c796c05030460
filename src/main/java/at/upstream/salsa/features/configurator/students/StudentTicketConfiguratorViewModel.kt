/*
 * Holds the student ticket form's state as Rx subjects and sends the enrollment check to the API.
 * Typed text comes in through updateMatriculationNumber and updateZip. Each of these feeds a
 * BehaviorSubject whose hidden stream the view observes. Matriculation validation is derived from
 * its subject for each subscriber. Zip validation is computed on each update and pushed to its own
 * subject. The remaining subjects are public and are read and written by callers.
 */
package at.upstream.salsa.features.configurator.students

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.education.ApiEnrollmentVerificationRequest
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.usecases.ValidationUseCase
import at.upstream.salsa.util.ResultWrapper
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import org.threeten.bp.LocalDate
import app.ticket.Suggestion

@HiltViewModel
class StudentTicketConfiguratorViewModel @Inject constructor(
    private val salsaApi: SalsaApi,
    private val validationUseCase: ValidationUseCase
) : ViewModel() {

    var selection: String? = null

    private val matriculationNumberSubject = BehaviorSubject.createDefault("") // Student matriculation number subject
    private val zipCodeSubject = BehaviorSubject.createDefault("") // Student zip code subject
    /**
     * Starts as NotValidated, which ValidationErrorBinder treats as no error, so nothing is
     * flagged before the first zip is entered.
     */
    private val validationResultSubject = BehaviorSubject.createDefault<ValidationResult>(ValidationResult.NotValidated)

    /**
     * hide() stops observers from casting back to the subject and pushing values, so writes go
     * only through the update methods.
     */
    val matriculationNumberStream: Observable<String> = matriculationNumberSubject.hide()
    val zipCodeStream: Observable<String> = zipCodeSubject.hide()
    /**
     * distinctUntilChanged drops repeated text, so retyping the same value does not revalidate.
     * The initial empty string is still validated, so a subscriber first gets the result for an
     * empty input.
     */
    val matriculationNumberValidation: Observable<ResultWrapper<String>> = matriculationNumberSubject.distinctUntilChanged().map(StringValidationMapper)
    val zipCodeValidationStream = validationResultSubject.hide()

    /**
     * loadingState starts false and enabledState starts true. verificationResultSubject,
     * loadingEvents, birthDateSubject and configuratorSubject start empty and emit only once
     * something is written to them.
     */
    val verificationResultSubject = BehaviorSubject.create<Suggestion>()
    val loadingEvents = BehaviorSubject.create<Boolean>()
    val loadingState = BehaviorSubject.createDefault(false)
    val enabledState = BehaviorSubject.createDefault(true)

    val birthDateSubject = BehaviorSubject.create<LocalDate>()
    val configuratorSubject = BehaviorSubject.create<ApiConfigurator>()

    // True when the main-residence field is asked for and its product id is not empty
    fun isFormComplete(configurator: ApiConfigurator) =
        (configurator.requiredPassengerFields?.mainResidenceVienna == true
            && configurator.mainResidenceViennaProductId != "")

    fun updateMatriculationNumber(text: String) {
        matriculationNumberSubject.onNext(text)
    }

    fun updateZip(text: String) {
        zipCodeSubject.onNext(text)
        // Validation runs on every call, repeats included, and is emitted after the zip text
        // itself.
        validationResultSubject.onNext(validationUseCase.validatePostalCode(text))
    }

    /**
     * Builds the request from the arguments only and returns the API call's result unchanged. It
     * does not read any subject, so callers must pass the current values themselves.
     */
    fun verifyEnrollment(
        firstName: String,
        lastName: String,
        birthDate: LocalDate,
        institute: String,
        mainResidenceVienna: Boolean?,
        matriculationNumber: String,
        postCode: String,
        configuratorId: String
    ) = salsaApi.verifyEnrollment(
        ApiEnrollmentVerificationRequest(
            firstName = firstName,
            lastName = lastName,
            birthdate = birthDate,
            postCode = postCode,
            matriculationNumber = matriculationNumber,
            institute = institute,
            mainResidenceIsInVienna = mainResidenceVienna
        ),
        configuratorId
    )

}
