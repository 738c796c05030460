/*
 * Holds the state of an address form as one RxJava BehaviorSubject per field, checks each field
 * reactively and folds all the checks into one boolean that gates saving. Setters push user input
 * into the subjects, and the hidden streams and validation properties at the end let a screen
 * observe both values and per-field results. The combined validity stream and the loaded flag
 * connect on their first subscriber and stay connected until onCleared disposes them. An
 * ApiAddress is built on demand from the latest subject values, and a country can be looked up by
 * code in a coroutine.
 */
package at.upstream.salsa.features.address

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import app.address.Salutation
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.iso.IsoCountry
import app.optionals.orNull
import app.ticket.Suggestion
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.usecases.IsoUseCase
import at.upstream.salsa.usecases.ValidationUseCase
import at.upstream.salsa.util.ResultWrapper
import at.upstream.salsa.util.TextLengthValidator
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.launch
import java.util.Optional

@Suppress("ConstructorParameterNaming")
@HiltViewModel
class AddEditAddressViewModel @Inject constructor(
    private val salsaUserRepository: UserRepository,
    private val postalCodeValidationUseCase: ValidationUseCase,
    private val isoUseCase: IsoUseCase
) : ViewModel() {
    /**
     * Collects the connections made by the autoConnect streams below so that onCleared can end
     * them; subscriptions made by observers of this view model are not added here.
     */
    private val disposables = CompositeDisposable()

    /**
     * Empty means no address id has been set, which becomes a null id in createAddress.
     */
    private val _addressIdSubject = BehaviorSubject.createDefault(Optional.empty<String>())
    /**
     * Created with no default, so it holds no value and its streams emit nothing until setCountry
     * is called.
     */
    private val _countrySubject: BehaviorSubject<Salutation> = BehaviorSubject.create()
    private val _lastNameSubject = BehaviorSubject.createDefault("")
    private val _firstNameSubject = BehaviorSubject.createDefault("")
    private val _postalCodeSubject = BehaviorSubject.createDefault("")
    private val _citySubject = BehaviorSubject.createDefault("")
    private val _streetSubject = BehaviorSubject.createDefault("")
    private val _houseNumberSubject = BehaviorSubject.createDefault("")
    private val _companySubject = BehaviorSubject.createDefault("")
    private val _additionalInfoSubject = BehaviorSubject.createDefault("")
    /**
     * Starts empty, so the country check below reports an ErrorResult until a country is set or
     * found.
     */
    private val _isoCountrySubject = BehaviorSubject.createDefault(Optional.empty<IsoCountry>())
    /**
     * Starts as NotValidated, which the combined check counts as invalid until setPostalCode
     * stores a result from the use case.
     */
    private val _postalCodeValidationSubject =
        BehaviorSubject.createDefault<ValidationResult>(ValidationResult.NotValidated)

    /**
     * hide() hands out plain Observables, so holders of the public streams cannot cast them back
     * to subjects and push values.
     */
    private val _countryStream = _countrySubject.hide()
    private val _lastNameStream = _lastNameSubject.hide()
    private val _firstNameStream = _firstNameSubject.hide()
    private val _postalCodeStream = _postalCodeSubject.hide()
    private val _cityStream = _citySubject.hide()
    private val _streetStream = _streetSubject.hide()
    private val _houseNumberStream = _houseNumberSubject.hide()
    private val _companyStream = _companySubject.hide()
    private val _additionalInfoStream = _additionalInfoSubject.hide()
    private val _isoCountryStream = _isoCountrySubject.hide()
    private val _postalCodeValidationStream = _postalCodeValidationSubject.hide()

    /**
     * distinctUntilChanged skips validation when the same text is set again; every text subject
     * starts with an empty string, so each of these checks emits a result as soon as it is
     * subscribed.
     */
    private val _lastNameValidation = _lastNameSubject.distinctUntilChanged().map { name ->
        TextLengthValidator(2, 40).create(name)
    }

    private val _firstNameValidation = _firstNameSubject.distinctUntilChanged().map { name ->
        TextLengthValidator(2, 40).create(name)
    }

    private val _cityValidation = _citySubject.distinctUntilChanged().map { name ->
        TextLengthValidator(2, 40).create(name)
    }

    /**
     * Bounds here are 1 and 10, unlike the 2 and 40 used for the names and the city.
     */
    private val _houseNumberValidation = _houseNumberSubject.distinctUntilChanged().map { name ->
        TextLengthValidator(1, 10).create(name)
    }

    private val _streetValidation = _streetSubject.distinctUntilChanged().map { name ->
        TextLengthValidator(2, 60).create(name)
    }

    /**
     * A lower bound of 0 for company and additional info lets these fields stay empty.
     */
    private val _companyValidation = _companySubject.distinctUntilChanged().map { name ->
        TextLengthValidator(0, 40).create(name)
    }

    private val _additionalInfoValidation = _additionalInfoSubject.distinctUntilChanged().map { name ->
        TextLengthValidator(0, 9).create(name)
    }

    private val _isoCountryValidation = _isoCountrySubject.distinctUntilChanged().map { iso ->
        when {
            // setIsoCountry always stores a present value, so only the initial empty value or a
            // null lookup result in findCountryByCode gives an ErrorResult.
            iso.isPresent -> ResultWrapper.ValidResult(iso)
            else -> ResultWrapper.ErrorResult(iso)
        }
    }

    // Emits true only while every field validation is currently valid
    private val _allValidStream = Observable.combineLatest(
        listOf(
            _lastNameValidation,
            _firstNameValidation,
            _postalCodeValidationStream,
            _cityValidation,
            _streetValidation,
            _houseNumberValidation,
            _companyValidation,
            _isoCountryValidation,
            _additionalInfoValidation
        )
    ) { validationResult ->
        validationResult.map {
            // Field checks yield ResultWrapper while the postal code check yields
            // ValidationResult, so both valid types are accepted and anything else, including
            // NotValidated, counts as false. combineLatest emits only once all nine sources have a
            // value, which the defaults above supply at once; replay(1) then hands the latest
            // boolean to each late subscriber.
            it is ResultWrapper.ValidResult<*> || it is ValidationResult.Valid
        }
    }.map { it.all { isValid -> isValid } }
        .replay(1).autoConnect(1) { disposable -> disposables.add(disposable) }

    // False until the first value has been set on the country subject
    private val _countryLoadedStream = _countrySubject.distinctUntilChanged().map { true }
        .startWithItem(false)
        .replay(1)
        .autoConnect(1) { disposable -> disposables.add(disposable) }

    /**
     * New subscribers to these PublishSubjects receive only events emitted after subscribing, so a
     * resubscribing screen does not see the last event again.
     */
    private val _closeEvents = PublishSubject.create<Suggestion>()
    private val _saveEvents = PublishSubject.create<Suggestion>()
    private val _errorEventsSubject = PublishSubject.create<Suggestion>()
    private val _navigationEvents = PublishSubject.create<BaseAddEditAddressFragment.AddressEditEvent>()

    fun setAdditionalInfo(text: String) {
        _additionalInfoSubject.onNext(text)
    }

    /**
     * Optional.ofNullable maps a null id to empty, so passing null leaves the address without an
     * id.
     */
    fun setAddressId(addressId: String?) {
        _addressIdSubject.onNext(Optional.ofNullable(addressId))
    }

    fun setCity(text: String) {
        _citySubject.onNext(text)
    }

    fun setCompany(text: String) {
        _companySubject.onNext(text)
    }

    fun setIsoCountry(isoCountry: IsoCountry) {
        _isoCountrySubject.onNext(Optional.of(isoCountry))
    }

    fun setLastName(text: String) {
        _lastNameSubject.onNext(text)
    }

    fun setFirstName(text: String) {
        _firstNameSubject.onNext(text)
    }

    fun setCountry(value: Salutation) {
       _countrySubject.onNext(value)
    }

    fun setStreet(text: String) {
       _streetSubject.onNext(text)
    }

    fun setHouseNumber(text: String) {
       _houseNumberSubject.onNext(text)
    }

    /**
     * The form fields are not read here; the given user is sent to the repository as it is.
     */
    fun saveUser(user: ApiUser): Single<ApiUser> {
        return salsaUserRepository.updateUserOnServer(user)
    }

    /** Null when the repository holds no user or its data is null. */
    val currentUser: ApiUser?
        get() = salsaUserRepository.userSubject.value?.data

    /** The form can be saved while all its fields pass their checks. */
    fun saveEnabled(): Observable<Boolean> = allValid

    /**
     * The raw text is stored first, then the use case's result replaces the postal code check,
     * which is the only check not derived from its own subject stream; each call validates
     * synchronously, so typing five characters gives five results.
     */
    fun setPostalCode(text: String) {
        _postalCodeSubject.onNext(text)
        _postalCodeValidationSubject.onNext(postalCodeValidationUseCase.validatePostalCode(text))
    }

    /**
     * Reads each subject's current value at call time; orEmpty turns a missing value into an empty
     * string, an unset id gives a null id and an unset country gives a null countryCode.
     */
    private fun createAddress(): ApiAddress {
        return ApiAddress(
            id = _addressIdSubject.value?.orNull(),
            careOf = _companySubject.value.orEmpty(),
            street = _streetSubject.value.orEmpty(),
            number = _houseNumberSubject.value.orEmpty(),
            additional = _additionalInfoSubject.value.orEmpty(),
            city = _citySubject.value.orEmpty(),
            zip = _postalCodeSubject.value.orEmpty(),
            countryCode = _isoCountrySubject.value?.orNull()?.iso
        )
    }

    /**
     * fromCallable defers createAddress until subscription, so the address holds the field values
     * at subscribe time, not at the time this method was called.
     */
    fun createAddressSingle(): Single<ApiAddress> {
        return Single.fromCallable(this::createAddress)
    }

    /**
     * Runs in viewModelScope, which is cancelled when the view model is cleared; a null result
     * from the lookup becomes an empty Optional and makes the country check fail.
     */
    fun findCountryByCode(countryCode: String) {
        viewModelScope.launch {
            _isoCountrySubject.onNext(Optional.ofNullable(isoUseCase.findCountryByIso(countryCode)))
        }
    }

    /**
     * The validation properties below are plain operator chains, so each subscriber runs its own
     * chain on the subject, while allValid and isLoaded are shared through replay.
     */
    val countryStream: Observable<Salutation> = _countryStream
    val lastNameStream: Observable<String> = _lastNameStream
    val firstNameStream: Observable<String> = _firstNameStream
    val postalCodeStream: Observable<String> = _postalCodeStream
    val cityStream: Observable<String> = _cityStream
    val streetStream: Observable<String> = _streetStream
    val houseNumberStream: Observable<String> = _houseNumberStream
    val companyStream: Observable<String> = _companyStream
    val additionalInfoStream: Observable<String> = _additionalInfoStream
    val isoCountryStream: Observable<Optional<IsoCountry>> = _isoCountryStream
    val postalCodeValidation: Observable<ValidationResult> = _postalCodeValidationStream
    val lastNameValidation: Observable<ResultWrapper<String>> = _lastNameValidation
    val firstNameValidation: Observable<ResultWrapper<String>> = _firstNameValidation
    val cityValidation: Observable<ResultWrapper<String>> = _cityValidation
    val houseNumberValidation: Observable<ResultWrapper<String>> = _houseNumberValidation
    val streetValidation: Observable<ResultWrapper<String>> = _streetValidation
    val companyValidation: Observable<ResultWrapper<String>> = _companyValidation
    val additionalInfoValidation: Observable<ResultWrapper<String>> = _additionalInfoValidation
    val isoCountryValidation: Observable<ResultWrapper<Optional<IsoCountry>>> = _isoCountryValidation
    val allValid: Observable<Boolean> = _allValidStream
    /**
     * Emits false first and true once a value has been set through setCountry.
     */
    val isLoaded: Observable<Boolean> = _countryLoadedStream
    /**
     * Exposed with their subject type, so holders can emit on these as well as observe them.
     */
    val closeEvents = _closeEvents
    val saveEvents = _saveEvents
    val errorEvents = _errorEventsSubject
    val navigationEvents = _navigationEvents

    override fun onCleared() {
        super.onCleared()
        // Ends the autoConnect connections, after which allValid and isLoaded stop updating even
        // for subscribers still attached.
        disposables.dispose()
    }
}
