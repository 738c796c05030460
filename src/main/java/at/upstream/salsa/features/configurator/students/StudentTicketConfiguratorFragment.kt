/*
 * Configures a student ticket and turns it into an order product. A logged-in user gets a
 * passenger form filled from the user repository, and the primary button first checks the input
 * and verifies enrollment through the ticket view model. On success the form is locked and the
 * button is rebound, either to submit (which may first save the birthdate on the server) or, in
 * edit mode, to confirm. Both paths build the order product in createOrderProduct, and every step
 * shares state through the ticket view model's subjects: the configurator, birthdate, chosen
 * institute, residence flag and selection. initView must publish the configurator before
 * selectedProductId is read, because that getter dereferences the configurator subject with a
 * non-null assertion.
 */
package at.upstream.salsa.features.configurator.students

import at.upstream.salsa.features.configurator.BaseConfiguratorFragment

import dagger.hilt.android.AndroidEntryPoint

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.core.widget.doAfterTextChanged
import androidx.fragment.app.viewModels
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.configurator.ApiValidity
import at.upstream.salsa.api.services.entities.configurator.ApiValidityConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.base.dialog.DatePickerDialog
import at.upstream.salsa.base.dialog.SuggestionSelectionDialog
import at.upstream.salsa.features.addbirthdate.AddBirthdateViewModel
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.TemporalFormat
import at.upstream.salsa.util.Text
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.dpToPixelsFloat
import at.upstream.salsa.util.getSpecialCharFilter
import at.upstream.salsa.util.ResultWrapper
import at.upstream.salsa.util.setGone
import androidx.core.view.updateLayoutParams
import at.upstream.salsa.util.setVisible
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputLayout
import com.jakewharton.rxbinding4.view.focusChanges
import com.jakewharton.rxbinding4.widget.checkedChanges
import com.jakewharton.rxbinding4.widget.textChanges
import at.upstream.salsa.databinding.FragmentStudentTicketConfiguratorBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Collections
import java.util.Currency
import java.util.UUID
import app.optionals.orNull
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import pricing.PriceFormatter
import app.ticket.Suggestion
import timber.log.Timber
import validity.ValidityType

/**
 * Hilt fragment that extends the generated base, so the template methods of
 * BaseConfiguratorFragment (initView, onSubmit, onAdd, onConfirm, selectValidity) drive it.
 */
@AndroidEntryPoint(BaseConfiguratorFragment::class)
class StudentTicketConfiguratorFragment: Hilt_StudentTicketConfiguratorFragment() {
    /**
     * Assigned in onCreateView; any access before inflation throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentStudentTicketConfiguratorBinding
    /**
     * Scoped to this fragment, so its subjects live only as long as this screen.
     */
    private val ticketViewModel: StudentTicketConfiguratorViewModel by viewModels()
    /**
     * Scoped to the parent fragment, so this fragment shares the parent's instance. The parent (the shop's
     * navigation host) has no Hilt factory, so this fragment's own one makes it.
     */
    private val birthdateViewModel: AddBirthdateViewModel by viewModels(
        { requireParentFragment() },
        factoryProducer = { defaultViewModelProviderFactory },
    )

    /**
     * Inflates the layout and passes its header, loading, price and valid-from sub-layouts to
     * fields this class does not declare, so inherited code can work on them.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        binding = FragmentStudentTicketConfiguratorBinding.inflate(inflater, container, false)
        return binding.root.also {
            layoutViewShopHeader = binding.layoutViewShopHeader
            layoutViewShopLoadingInfo = binding.layoutViewShopLoadingInfo
            layoutViewTicketPrice = binding.layoutViewTicketPrice
            validFromBinding = binding.layoutViewTicketValidFrom
        }
    }

    /**
     * Calls super first, then publishes the configurator so that selectedProductId and the button
     * handlers can read it. After that it binds the form, restores an edited product and, if no
     * date is shown yet, selects a default validity.
     */
    override fun initView(
        configurator: ApiConfigurator,
        deviceOrderedProduct: ApiOrderProduct?,
        user: ApiUser?,
        priceOptions: List<ApiPriceOptions>,
    ) {
        super.initView(configurator, deviceOrderedProduct, user, priceOptions)
        ticketViewModel.configuratorSubject.onNext(configurator)
        bindConfigurator(configurator)
        bindInputs()
        // Only the configurator with this id gets the main-residence checkbox and the price reload
        // that depends on it.
        if (configurator.id == "SEM_VIE") {
            bindResidenceSection(configurator)
        }
        initValidFromView(priceOptions)
        // In edit mode the stored order is rebuilt as a validity; validTo falls back to validFrom.
        // The non-null assertions throw if the product or validFrom is missing.
        if (configuratorViewModel.isEdit && deviceOrderedProduct != null) {
            selectValidity(
                ApiValidity(
                    validFrom = deviceOrderedProduct.validFrom!!,
                    validTo = deviceOrderedProduct.validTo ?: deviceOrderedProduct.validFrom!!
                ).apply {
                    // The label carries the product id; selectValidity uses it as the key for
                    // loadPriceOptionsFor and as ticketViewModel.selection.
                    label = deviceOrderedProduct.product!!.id
                }
            )
            fillPassengerForm(deviceOrderedProduct.passenger)
        }
        // Flattens the validities of all price options in list order and selects the first. If no
        // option has validities, nothing is selected and the field stays empty.
        if (binding.layoutViewTicketValidFrom.inputEditText.text!!.isEmpty()) {
            priceOptions.flatMap { it.validityConfigurator?.validities?: listOf() }
                .firstOrNull()?.let {
                    selectValidity(it)
                }
        }
    }

    private fun bindInputs() {
        binding.layoutPassengerData.apply {

            // textChanges emits the current text on subscribe as well, so any birthdate error is
            // cleared at bind time and after each edit.
            viewDisposables += layoutBirthdate.inputEditText.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { layoutBirthdate.inputLayout.error = null }

            // Two-way binding: typing updates the view model, and view model values are written
            // back. The error text appears once validation has started and clears on a
            // ValidResult.
            tilMatriculationNumber.bindTo(
                ticketViewModel.matriculationNumberValidation,
                ticketViewModel.matriculationNumberStream,
                ticketViewModel::updateMatriculationNumber,
            ) { layout, result ->
                layout.error = if (result is ResultWrapper.ValidResult) null
                    else getString(R.string.offer_matriculation_number_error)
            }
            // Assigning the array replaces any input filters the field already had.
            etMatriculationNumber.filters = arrayOf(getSpecialCharFilter())

            // Each edit is pushed to the view model. The stream below shows the message of an
            // ErrorResult, and any other result clears the error.
            etPassengerPostCode.doAfterTextChanged { ticketViewModel.updateZip(it.toString()) }
            viewDisposables += ticketViewModel.zipCodeValidationStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { result ->
                    tilPassengerPostCode.error = (result as? ValidationResult.ErrorResult)?.message
                }
            etPassengerPostCode.filters = arrayOf(getSpecialCharFilter())

            // Picking a university sets this text, which clears its required-field error.
            viewDisposables += etTicketUniversity.textChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { tilTicketUniversity.error = null }
        }
    }

    // Pushes text changes to onChanged and shows validation results once the input was validated or lost focus.
    private fun TextInputLayout.bindTo(
        validity: Observable<ResultWrapper<String>>,
        updates: Observable<String>,
        onChanged: (String) -> Unit,
        onValidityChanged: (TextInputLayout, ResultWrapper<String>) -> Unit,
    ) {
        // The wiring waits until the layout has its EditText; the non-null assertion relies on
        // that listener being called with an attached field.
        addOnEditTextAttachedListener {
            val editText = this@bindTo.editText!!
            editText.doAfterTextChanged { onChanged(it.toString()) }
            // Only differing text is written back. Without the check, setText would fire
            // doAfterTextChanged, then onChanged, and the value would echo back again.
            viewDisposables += updates.subscribe { text ->
                if (editText.text.toString() != text) editText.setText(text)
            }
            // ambArray keeps whichever source emits first: a result that is not valid, or the
            // first loss of focus. skipInitialValue drops the focus state present at subscribe
            // time.
            val validityTrigger = Observable.ambArray(
                validity.filter { it !is ResultWrapper.ValidResult },
                editText.focusChanges().skipInitialValue().filter { hasFocus -> !hasFocus },
            )
            // Results before the trigger are dropped so untouched input shows no error. After it
            // every result, valid ones included, reaches the callback, so errors also clear.
            viewDisposables += validity.skipUntil(validityTrigger)
                .switchMap { result -> Observable.just(result) }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { onValidityChanged(this@bindTo, it) }
        }
    }

    /**
     * Submit does not force checkout; see proceedWithOrder for which flag values reach the
     * availability check.
     */
    override fun onSubmit(configurator: ApiConfigurator) {
        proceedWithOrder(configurator, proceedToCheckout = false)
    }

    /**
     * Adding always goes through the cart branch of proceedWithOrder.
     */
    override fun onAdd(configurator: ApiConfigurator) {
        proceedWithOrder(configurator, proceedToCheckout = true)
    }

    /**
     * Edit-mode confirm. The rebuilt product is rejected with an error when its validFrom has no
     * price in its price options, including when priceOptions is null. Otherwise it is put in the
     * cart and the shop is shown again.
     */
    override fun onConfirm(configurator: ApiConfigurator) {
        view?.let { it.hideKeyboard() }
        createOrderProduct(configurator, userRepository.userSubject.value?.value)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { changedOrder ->
                val validFrom = changedOrder.validFrom
                if (validFrom != null && changedOrder.priceOptions?.findPrice(validFrom) == null) {
                    showInvalidValidityError(validFrom, changedOrder.id)
                    return@subscribe
                }
                ticketRepository.insertCartItemAndReload(changedOrder)
                returnToShop()
            }
            .addTo(viewDisposables)
    }

    /**
     * Login state is read once at bind time; this screen does not re-run the check when the state
     * changes later.
     */
    private fun bindAuthState(configurator: ApiConfigurator) {
        if (userRepository.isLoggedIn()) {
            showPassengerForm(configurator)
        } else {
            hidePassengerForm()
        }
    }
    /**
     * The form is shown or hidden before the button is bound, because both depend on the same
     * login check.
     */
    private fun bindConfigurator(configurator: ApiConfigurator) {
        bindAuthState(configurator)
        setDefaultValidityHint(configurator)
        bindActionButton(configurator)
    }


    /**
     * Zeroing the top margins moves the ticket data and valid-from section up to where the hidden
     * form was.
     */
    private fun hidePassengerForm() {
        binding.layoutPassengerData.apply {
            root.setGone()
            llPassengerTicketData.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = 0 }
        }
        binding.layoutViewTicketValidFrom.root.updateLayoutParams<ViewGroup.MarginLayoutParams> { topMargin = 0 }
    }

    /**
     * Names come from the stored user and cannot be edited. The birthdate is locked only if the
     * user already has one (see setBirthdate).
     */
    private fun showPassengerForm(configurator: ApiConfigurator) {
        binding.layoutPassengerData.apply {
            root.setVisible()
            clPassengerData.setVisible()
            etFirstName.setText(userRepository.userSubject.value?.value?.firstName)
            etFirstName.isEnabled = false
            etLastName.setText(userRepository.userSubject.value?.value?.lastName)
            etLastName.isEnabled = false
            setBirthdate(userRepository.userSubject.value?.value?.birthdate)
            etTicketUniversity.setOnClickListener {
                showUniversityPicker()
            }
            // The field is hidden only when the flag is explicitly false; a null
            // requiredPassengerFields keeps it visible.
            if (configurator.requiredPassengerFields?.matriculationNumber == false) tilMatriculationNumber.setGone()
        }
        binding.layoutViewTicketValidFrom.root.elevation = 4f.dpToPixelsFloat()
        binding.layoutTicketNotice.setVisible()
    }

    /**
     * Logged in: the button checks the form and, only if everything is valid, runs the enrollment
     * check. Logged out: it starts the login activity.
     */
    private fun bindActionButton(configurator: ApiConfigurator) {
        binding.apply {
            if (userRepository.isLoggedIn()) {
                tvSalsaTicketInfo.text = configurator.description
                btnPrimary.text = getString(R.string.checkEnrollment)
                btnPrimary.setOnClickListener {
                    buildValidationObservable()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe { isValid ->
                            if (isValid) {
                                submitEnrollment(configurator)
                            }
                        }
                        .addTo(viewDisposables)
                }
            } else {
                tvSalsaTicketInfo.text = getString(R.string.firstTimeLoginOrRegister)
                btnPrimary.text = getString(R.string.loginWithUniversityAccount)
                btnPrimary.setOnClickListener {
                    startActivity(Intent(requireContext(), AppAuthLoginActivity::class.java))
                }
            }
        }
    }

    /**
     * Keeps the base hint and replaces the price detail text with the activation notice.
     */
    override fun setDefaultValidityHint(config: ApiConfigurator) {
        super.setDefaultValidityHint(config)
        binding.layoutViewTicketPrice.detailText.text = getString(R.string.activationOnce)
    }

    /**
     * The checkbox is shown only when isFormComplete holds, and it takes its state from
     * loadingEvents if that subject has a value.
     */
    private fun bindResidenceSection(configurator: ApiConfigurator) {
        binding.layoutPassengerData.apply {
            if (ticketViewModel.isFormComplete(configurator)) cbMainResidenceVienna.isVisible = true
            ticketViewModel.loadingEvents.value?.let {
                cbMainResidenceVienna.isChecked = it
            }
            // checkedChanges emits the current state on subscribe, so loadingEvents gets a value
            // right away and each toggle triggers a reload.
            viewDisposables += cbMainResidenceVienna.checkedChanges()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { ticketViewModel.loadingEvents.onNext(it) }

            // switchMap drops a pending reload when the checkbox flips again. An error turns into
            // an empty list and ends this stream, so later toggles no longer reload.
            viewDisposables += ticketViewModel.loadingEvents
                .switchMap { configuratorViewModel.observePriceOptions().toObservable() }
                .map { it.value?: listOf() }
                .onErrorReturnItem(emptyList())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    // Reprices first, because selectedProductId now follows the new checkbox
                    // state, then rebuilds the date picker from the fresh options.
                    updateValidFrom()
                    initValidFromView(it)
                }

        }
    }

    /**
     * Returns true only for a non-empty date field; otherwise it sets the error and returns false.
     */
    private fun validateValidFrom(): Boolean {
        binding.layoutViewTicketValidFrom.run {
            return (inputEditText.text?.isNotEmpty() == true).also {
                if (!it) {
                    inputLayout.error = getString(R.string.selectValidFrom)
                }
            }
        }
    }

    /**
     * Called after successful enrollment (with no passenger) and in edit mode (with the stored
     * passenger). It locks every field and marks its end icon as active.
     */
    private fun fillPassengerForm(passenger: ApiPassenger? = null) {
        binding.layoutPassengerData.apply {
            listOf(
                tilFirstName,
                tilLastName,
                tilMatriculationNumber,
                layoutBirthdate.inputLayout,
                tilTicketUniversity,
                tilPassengerPostCode
            ).forEach {
                it.setEndIconActivated(true)
                it.isEnabled = false
            }
            tilTicketUniversity.setEndIconDrawable(at.upstream.salsa.R.drawable.selector_check_icon)
            cbMainResidenceVienna.isEnabled = false
            etPassengerPostCode.clearFocus()
            if (configuratorViewModel.isEdit) {
                // In edit mode without a passenger it returns early, so the button keeps its
                // earlier binding.
                if (passenger == null) return
                etMatriculationNumber.setText(passenger.matriculationNumber)
                etTicketUniversity.setText(passenger.instituteName)
                // Republishes the institute so the order keeps its code. The non-null assertions
                // throw if the stored passenger has no institute.
                ticketViewModel.verificationResultSubject.onNext(
                    Suggestion(
                        text = passenger.instituteName!!,
                        code = passenger.institute!!
                    )
                )
                etPassengerPostCode.setText(passenger.zip)
                binding.btnPrimary.run {
                    text = getString(R.string.confirm)
                    // The configurator is read when the button is clicked. If the subject is
                    // empty, the click does nothing.
                    setOnClickListener {
                        ticketViewModel.configuratorSubject.value?.let {
                            onConfirm(it)
                        }
                    }
                }
            } else {
                bindSubmitButton()
            }
        }
    }

    private fun bindSubmitButton() {
        binding.btnPrimary.run {
            // True only when isCartSkipable is explicitly false. A null configurator or flag gives
            // the plain submit label.
            val isEducated = ticketViewModel.configuratorSubject.value?.isCartSkipable?.not() == true
            setText(
                if (isEducated) R.string.checkConfigurationAvailability
                else R.string.submit
            )
            setOnClickListener {
                if (!validateValidFrom()) return@setOnClickListener
                // enabledState is false when the user already had a birthdate (see setBirthdate),
                // so the confirm dialog is skipped and the stored date is saved again.
                if (ticketViewModel.enabledState.value == true) {
                    showConfirmDialog()
                } else updateBirthdate()
            }
        }
    }

    /**
     * Sends the form to the enrollment check. The residence flag is sent only when isFormComplete
     * holds, otherwise null. Missing values become empty strings, and a missing birthdate becomes
     * today.
     */
    private fun submitEnrollment(configurator: ApiConfigurator) {
        binding.btnPrimary.hideKeyboard()
        val currentUser = userRepository.userSubject.value?.value
        val isUserResidenceComplete = if (ticketViewModel.isFormComplete(configurator)) ticketViewModel.loadingEvents.value else null
        viewDisposables += ticketViewModel.verifyEnrollment(
            currentUser?.firstName?:"",
            currentUser?.lastName?:"",
            ticketViewModel.birthDateSubject.value?: LocalDate.now(),
            ticketViewModel.verificationResultSubject.value?.code?:"",
            isUserResidenceComplete,
            binding.layoutPassengerData.etMatriculationNumber.text?.toString() ?: "",
            binding.layoutPassengerData.etPassengerPostCode.text?.toString() ?: "",
            configurator.id
        )
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { setLoadingState(true) }
            .doOnEvent { _, _ -> setLoadingState(false) }
            .subscribe(
                { verificationResponse ->
                    if (verificationResponse.isEnrolled) {
                        // Enrolled users get a locked form and the submit or confirm button from
                        // fillPassengerForm.
                        fillPassengerForm()
                    } else {
                        MaterialAlertDialogBuilder(requireContext())
                            .setMessage(verificationResponse.errorMessage)
                            .setPositiveButton(R.string.ok) { d, _ ->
                                d.dismiss()
                            }
                            .show()
                    }
                },
                { err ->
                    Timber.d(err)
                    // A failed request shows a generic toast; a negative answer instead shows the
                    // server's message in a dialog.
                    Toast.makeText(requireContext(), R.string.criticalError, Toast.LENGTH_LONG).show()
                })
    }

    /**
     * Logged out gives an empty Maybe, so the subscriber never runs. Example: isCartSkipable true
     * means isEducated is false, so submit runs the availability check while add goes straight to
     * the cart.
     */
    private fun proceedWithOrder(configurator: ApiConfigurator, proceedToCheckout: Boolean) {
        view?.let { it.hideKeyboard() }
        Single.just(userRepository.isLoggedIn())
            .flatMapMaybe { enabled ->
                if (!enabled) {
                    // When the user is not logged in, no order product is built and nothing else
                    // happens.
                    Maybe.empty<ApiOrderProduct>()
                } else {
                    val currentUser = userRepository.userSubject.value?.value
                    createOrderProduct(configurator, currentUser).toMaybe()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { deviceOrderedProduct ->
                val isEducated = ticketViewModel.configuratorSubject.value?.isCartSkipable?.not() ?: false

                if (!proceedToCheckout && !isEducated) {
                    // Clears earlier product data before the new product is checked for
                    // availability.
                    shopViewModel.productData.clear()
                    checkTicketAvailability(listOf(deviceOrderedProduct))
                } else {
                    ticketRepository.insertCartItemAndReload(deviceOrderedProduct)
                    returnToShop()
                }
            }
            .addTo(viewDisposables)

    }

    /**
     * Zips the price options with the first valid-from of the product. The price option matching
     * selectedProductId goes into the order, or null if none matches.
     */
    private fun createOrderProduct(configurator: ApiConfigurator, currentUser: ApiUser?): Single<ApiOrderProduct> {
        val realProduct = findProduct(configurator)

        return configuratorViewModel
            .observePriceOptions()
            .zipWith(fetchValidFromTimes(realProduct?.id)) { priceOptionsResource, validFrom ->
                val priceOption = priceOptionsResource.value?.firstOrNull { it.productId == selectedProductId }
                // Keeps the id of the order product held by shopViewModel, or makes a new UUID.
                // Passenger data comes from the user and the form, and the birthdate defaults to
                // today. A blank image becomes null.
                ApiOrderProduct(
                    id = shopViewModel.orderProductSubject.value?.value?.id ?: UUID.randomUUID().toString(),
                    configuratorId = configurator.id,
                    title = realProduct?.title,
                    type = configurator.type,
                    product = realProduct,
                    priceOptions = priceOption,
                    passenger = ApiPassenger(
                        firstname = currentUser?.firstName ?: "",
                        lastname = currentUser?.lastName ?: "",
                        birthdate = currentUser?.birthdate ?: LocalDate.now(),
                        zip = binding.layoutPassengerData.etPassengerPostCode.text?.toString() ?: "",
                        matriculationNumber = binding.layoutPassengerData.etMatriculationNumber.text?.toString() ?: "",
                        institute = ticketViewModel.verificationResultSubject.value?.code,
                        instituteName = ticketViewModel.verificationResultSubject.value?.text,
                    ),
                    validFrom = validFrom,
                    imageUrl = configurator.image.ifBlank { null }
                )
            }
    }

    /**
     * A null product id is looked up as an empty string. If there is no option or no validity, the
     * current time is used.
     */
    private fun fetchValidFromTimes(productId: String?): Single<OffsetDateTime> =
        loadPriceOptionsFor(productId ?: "").map {
            it.orNull()?.validityConfigurator?.validities?.firstOrNull()?.validFrom ?: OffsetDateTime.now()
        }

    /**
     * Hides the form, divider, date picker and button and shows the unavailable card. The price of
     * the first option's first price is still shown.
     */
    override fun showNoValidityWarning(
        validityConfigurators: List<ApiValidityConfigurator>,
        priceOptionsList: List<ApiPriceOptions>
    ) {
        binding.apply {
            layoutPassengerData.clPassengerData.setGone()
            layoutPassengerData.llPassengerTicketData.setGone()
            layoutTicketDivider.setGone()
            layoutViewTicketValidFrom.root.setGone()
            btnPrimary.setGone()
        }

        // Takes the earliest reavailableAt of all configurators, so two dates give the sooner one.
        // With none, the generic not-available-soon text is used.
        val reValidFroms = validityConfigurators.mapNotNull { it.reavailableAt }
        val nextReValidFrom = if (reValidFroms.isNotEmpty()) Collections.min(reValidFroms) else null

        binding.tvSalsaTicketInfo.setGone()
        binding.mcvTicketUnavailable.setVisible()
        binding.tvTicketUnavailable.text = if (nextReValidFrom == null) getString(R.string.productNotAvailableSoon)
            else getString(R.string.productNotAvailable, nextReValidFrom.format(TemporalFormat.dateFormatter))

        priceOptionsList.firstOrNull()?.prices?.firstOrNull()?.let {
            showPrice(it)
        }
    }

    /**
     * Copies the stored user with the new birthdate, or the existing one if none is given, and the
     * typed matriculation number, then saves it. On success it runs onSubmit again.
     */
    private fun updateBirthdate(newBirthDate: LocalDate? = null) {
        val enrollmentNumber = binding.layoutPassengerData.etMatriculationNumber.text?.toString()?:""
        val currentUser = userRepository.userSubject.value?.value?.copy(
            birthdate = newBirthDate ?: userRepository.userSubject.value?.value?.birthdate,
            matriculationNumber = enrollmentNumber
        )
        if (currentUser != null) {
            viewDisposables += userRepository.updateUserOnServer(currentUser)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { setLoadingState(true) }
                .doOnEvent { _, _ -> setLoadingState(false) }
                .subscribe(
                    {
                        ticketViewModel.configuratorSubject.value?.let {
                            onSubmit(it)
                        }?: Timber.e("The configurator value should always exist here")
                    },
                    { err ->
                        showErrorDialog(err, R.string.errorUpdatingUser)
                    })
        } else {
            // With no stored user nothing is sent and only an error log is written.
            Timber.e("User was null where he should not have been.")
        }
    }

    /**
     * Unknown-host errors get the no-internet message; every other error gets the given message.
     */
    private fun showErrorDialog(e: Throwable, errorMessageRes: Int) {
        Timber.d(e)
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(
                if (ErrorUtil.isUnknownHostError(e)) {
                    R.string.errorNoInternet
                } else errorMessageRes
            )
            .setPositiveButton(R.string.ok) { _, _ -> }
            .show()
    }

    /**
     * An explicit date skips the fetch; without one, the first validity of the selected product is
     * used. If no price matches that date, the price text is cleared.
     */
    private fun updateValidFrom(validFrom: OffsetDateTime? = null) {
        val productId = selectedProductId
        loadPriceOptionsFor(productId ?: "")
            .zipWith(validFrom?.let { Single.just(it) } ?: fetchValidFromTimes(productId)) {
                    priceOptionsOrEmpty, validFrom ->
                priceOptionsOrEmpty to validFrom
            }
            .subscribe { (optionalPriceOptions, validFrom) ->
                showPrice(optionalPriceOptions.orNull()?.findPrice(validFrom))
            }
            .addTo(viewDisposables)
    }

    /**
     * Checks every required field, not stopping at the first gap, and marks each empty one so that
     * all errors show together.
     */
    private fun buildValidationObservable(): Single<Boolean> {
        var birthdateMissing = false
        var enrollmentNumberMissing = false
        var universityMissing = false
        var zipCodeMissing = false

        binding.layoutPassengerData.run {
            birthdateMissing = layoutBirthdate.inputEditText.text.isNullOrEmpty()
            if (birthdateMissing) {
                layoutBirthdate.inputLayout.error = getString(R.string.fieldRequired)
            }
            enrollmentNumberMissing = etMatriculationNumber.text.isNullOrEmpty()
            if (enrollmentNumberMissing) {
                tilMatriculationNumber.error = getString(R.string.fieldRequired)
            }
            universityMissing = etTicketUniversity.text.isNullOrEmpty()
            if (universityMissing) {
                tilTicketUniversity.error = getString(R.string.fieldRequired)
            }
            zipCodeMissing = etPassengerPostCode.text.isNullOrEmpty()
            if (zipCodeMissing) {
                tilPassengerPostCode.error = getString(R.string.fieldRequired)
            }
        }

        // Takes the first value of each validation stream. A stream that completes empty fails
        // firstOrError and counts as invalid. The result is true only when both are valid and no
        // field is empty.
        return Single.zip(
            ticketViewModel.matriculationNumberValidation.firstOrError()
                .map { it is ResultWrapper.ValidResult }
                .onErrorReturnItem(false),
            ticketViewModel.zipCodeValidationStream.firstOrError()
                .map { it is ValidationResult.Valid }
                .onErrorReturnItem(false)
        ) { enrollmentNumberValid, zipCodeValid ->
            enrollmentNumberValid && zipCodeValid &&
                !birthdateMissing && !enrollmentNumberMissing && !universityMissing && !zipCodeMissing
        }
    }

    /**
     * Opens at the current birthdate or 30 years back and allows no date after today. The pick
     * goes to both view models, so the shared one can judge the age.
     */
    private fun showBirthdatePicker() {
        val curr = ticketViewModel.birthDateSubject.value
        val minDate = curr?: LocalDate.now().minusYears(30)

        DatePickerDialog
            .createDatePicker(
                selection = curr,
                end = LocalDate.now(),
                openAt = minDate,
                onDateSelected = {
                    birthdateViewModel.birthDateSubject.onNext(it)
                    ticketViewModel.birthDateSubject.onNext(it)
                },
            )
            .show(parentFragmentManager, "mdp")
    }

    /**
     * Formats the gross amount in the price's currency; a null price clears the text.
     */
    private fun showPrice(price: ApiPrice?) = binding.layoutViewTicketPrice.titleText.run {
        text = price?.let { PriceFormatter().format(it.gross, Currency.getInstance(it.currency.code)) } ?: ""
    }

    /**
     * The validity label is used as the product id when loading its price options. Inside the
     * callback it stores the selection, saves the validity in the shop model, shows the date and
     * reprices for that exact validFrom.
     */
    override fun selectValidity(selectedValidity: ApiValidity) {
        val validFromBinding = binding.layoutViewTicketValidFrom

        loadPriceOptionsFor(selectedValidity.label ?: "")
            .subscribe { priceOptions ->

                ticketViewModel.selection = selectedValidity.label
                shopViewModel.saveValidity(
                    validFrom = selectedValidity.validFrom,
                    priceOptions = priceOptions.orNull(),
                    validTo = selectedValidity.validTo
                )
                validFromBinding.apply {
                    inputEditText.setText(selectedValidity.validFrom.format(TemporalFormat.dateFormatter))
                    inputLayout.error = null
                }
                updateValidFrom(selectedValidity.validFrom)

            }
            .addTo(viewDisposables)
    }

    private fun setLoadingState(isLoading: Boolean) {
        binding.btnPrimary.loading = isLoading
    }

    /**
     * The suggestion's text is shown, and its code becomes the institute code in the enrollment
     * check and in the passenger.
     */
    private fun showUniversityPicker() {
        SuggestionSelectionDialog.newInstance(
            SuggestionSelectionDialog.SuggestionType.EDUCATION,
            onSelected = { suggestion ->
                binding.layoutPassengerData.etTicketUniversity.setText(suggestion.text)
                ticketViewModel.verificationResultSubject.onNext(suggestion)
            }
        )
            .show(childFragmentManager, SuggestionSelectionDialog::class.java.canonicalName)
    }

    /**
     * The birthdate is read when the dialog opens, so the date saved on confirm is the one shown
     * to the user.
     */
    private fun showConfirmDialog() {
        val currentDate = ticketViewModel.birthDateSubject.value
        MaterialAlertDialogBuilder(requireContext())
            .setMessage(R.string.confirmNotShownAgain)
            .setPositiveButton(R.string.confirm) { _, _ ->
                updateBirthdate(currentDate)
            }
            .setNegativeButton(R.string.no) { d, _ ->
                d.dismiss()
            }
            .show()
    }

    /**
     * A known birthdate locks the field and sets enabledState to false; otherwise the picker is
     * enabled. In both cases each birthdate emission is written to the field as text.
     */
    private fun setBirthdate(birthDate: LocalDate?) {
        val birthdateLayout = binding.layoutPassengerData.layoutBirthdate
        if (birthDate != null) {
            birthdateLayout.inputLayout.isEnabled = false
            ticketViewModel.enabledState.onNext(false)
            ticketViewModel.birthDateSubject.onNext(birthDate)
        } else {
            bindBirthdateField()
        }
        viewDisposables += ticketViewModel.birthDateSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { birthdateLayout.inputEditText.setText(it.format(TemporalFormat.dateFormatter)) }
    }

    /**
     * Enables the field and opens the picker on tap, then wires the shared view model's age
     * results into this form.
     */
    private fun bindBirthdateField() {
        val birthdateLayout = binding.layoutPassengerData.layoutBirthdate
        birthdateLayout.apply {
            inputLayout.isEnabled = true
            inputEditText.setOnClickListener {
                showBirthdatePicker()
            }
        }

        viewDisposables += birthdateViewModel.adultSubject
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // The adult flag from the shared view model is forwarded to
                // ticketViewModel.loadingState.
                ticketViewModel.loadingState.onNext(it)
            }

        viewDisposables += birthdateViewModel.underageSubject
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showError ->
                birthdateLayout.inputLayout.isErrorEnabled = showError && !isBirthdateEmpty()
            }
    }

    private fun isBirthdateEmpty(): Boolean =
        binding.layoutPassengerData.layoutBirthdate.inputEditText.text.isNullOrBlank()

    /**
     * Needs the configurator subject to hold a value. With isFormComplete, a checked residence box
     * picks mainResidenceViennaProductId; otherwise it picks the first product with another id,
     * and first throws if there is none. Otherwise it returns the selectValidity selection.
     */
    private val selectedProductId: String?
        get() {
            val isUserResidenceComplete = ticketViewModel.loadingEvents.value ?: false
            val configurator = ticketViewModel.configuratorSubject.value!!
            return if (ticketViewModel.isFormComplete(configurator)) {
                val defaultProductId = configurator.mainResidenceViennaProductId
                if (isUserResidenceComplete) defaultProductId
                else configurator.products.first { it.id != defaultProductId }.id
            }
            else ticketViewModel.selection
        }

    /**
     * Returns null when no product matches selectedProductId, for example before any validity is
     * chosen.
     */
    private fun findProduct(configurator: ApiConfigurator): ApiProduct? =
        configurator.products.firstOrNull { it.id == selectedProductId }

    fun onValiditySelected() = Unit

    /**
     * Overrides with no effect, so base-class calls to update the validity display change nothing
     * on this screen.
     */
    override fun updateValidityDisplay(validityType: ValidityType, validFrom: OffsetDateTime?) = Unit
}
