/*
 * Lets the user keep their main address or enter a different one for billing, delivery or invoice
 * use, and returns the choice as an InvoiceAddress to the caller. The type comes from the
 * "addressType" argument, which onViewCreated reads before the setup methods that branch on it.
 * secondRadio means "use the main address" and firstRadio means "use the form". The choice is
 * passed through subjects of the activity-scoped ShopViewModel, so other screens of the same
 * activity see it. Each save path (addressSubject plus the user resource, saveUserAddress, or
 * updateInvoiceAddress) ends in buildInvoiceAddress and then finishWithAddress, which sets an
 * activity result or pops the back stack.
 */
package at.upstream.salsa.features.address.change

import at.upstream.salsa.features.address.BaseAddEditAddressFragment

import android.animation.LayoutTransition
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.core.view.isVisible
import androidx.fragment.app.activityViewModels
import androidx.navigation.fragment.findNavController

import at.upstream.interfaces.checkout.InvoiceAddress
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.api.services.mappers.user.ApiAddressMapper
import at.upstream.salsa.api.services.mappers.user.ApiUserMapper
import at.upstream.salsa.base.BaseActivity
import at.upstream.salsa.features.address.BaseAddEditAddressFragment.AddressEditEvent
import at.upstream.salsa.features.address.BaseAddEditAddressFragment.AddressType
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.SalutationTextProvider
import at.upstream.salsa.util.createAddressArgs
import at.upstream.salsa.util.updateVisibilityByText
import at.upstream.salsa.utils.extensions.AddressExtensions

import com.google.android.material.dialog.MaterialAlertDialogBuilder

import dagger.hilt.android.AndroidEntryPoint

import app.ui.binding.ConstraintFormBinding

import app.user.Address
import app.user.User

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers

import javax.inject.Inject

import app.address.Salutation

import app.optionals.orNull

import io.reactivex.rxjava3.kotlin.addTo

import timber.log.Timber

import com.jakewharton.rxbinding4.widget.checkedChanges

@AndroidEntryPoint(BaseAddEditAddressFragment::class)
class ChangeAddressFragment : Hilt_ChangeAddressFragment() {

    /**
     * Hilt injects this when the fragment attaches, so it is ready before onCreate; it is used
     * only by the invoice save path.
     */
    @Inject
    lateinit var salsaTicketRepository: SalsaTicketRepository

    @Inject
    lateinit var userRepository: UserRepository

    /**
     * Set in onViewCreated before any setup method runs. onStart and the click handlers read it,
     * and reading it before it is set throws UninitializedPropertyAccessException.
     */
    lateinit var addressType: AddressType
    private lateinit var binding: ConstraintFormBinding
    /**
     * Scoped to the activity, so its subjects keep their values across fragments of the same
     * activity and survive this fragment's view.
     */
    private val changeViewModel: ShopViewModel by activityViewModels()


    /**
     * Each control forces one choice. secondRadio and firstLayout select the main address, and
     * firstRadio and firstText select the form.
     */
    fun setupRadioButtons() {
        binding.secondRadio.setOnClickListener {
            setSelectedAddressType(true)
        }
        binding.firstRadio.setOnClickListener {
            setSelectedAddressType(false)
        }
        binding.firstLayout.setOnClickListener {
            setSelectedAddressType(true)
        }
        binding.firstText.setOnClickListener {
            setSelectedAddressType(false)
        }

        // checkedChanges emits the current state on subscribe, so the form panel's visibility and
        // the submit state are right from the start, not only after the first toggle.
        binding.firstRadio.checkedChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { checked ->
                binding.includedPanel.root.isVisible = checked
                updateSubmitState()
            }.addTo(viewDisposables)
    }

    /**
     * An empty optional clears roleInput instead of leaving the previous country in it.
     */
    fun observeCountry() {
        viewModel.isoCountryStream
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { binding.includedPanel.roleInput.setText(it.orNull()?.country ?: "") },
                { Timber.d(it) },
            )
            .addTo(viewDisposables)
    }

    fun navigateToEdit(addressType: AddressEditEvent, address: ApiAddress?) {
        // Resets the choice to the main address first, which also pushes true into the matching
        // subject, so the screen does not stay in form mode when the user returns.
        setSelectedAddressType(true)
        findNavController().navigate(
            at.upstream.salsa.R.id.action_change_address_to_edit_address,
            createAddressArgs(addressType, address),
        )
    }

    /**
     * Does nothing unless there is a current user with a main address. That main address is sent
     * as is, unless firstRadio is checked, in which case the form contents replace it.
     */
    override fun saveAddress() {
        val currentUser = viewModel.currentUser ?: return
        var billingAddress = currentUser.mainAddress ?: return

        if (binding.firstRadio.isChecked) {
            billingAddress = readAddressFromForm()
        }

        // INVOICE is not handled here; setupSubmitButton sends it to saveInvoiceAddress instead.
        when (addressType) {
            AddressType.BILLING -> {
                // Publishing here also triggers the BILLING observer in observeAddressChanges,
                // which refills the form when the address differs from the main one.
                changeViewModel.addressSubject.onNext(billingAddress)
                userRepository.observeResource()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe {
                        // Every emission of the user resource finishes the screen with the chosen
                        // address. The user only supplies missing first or last names.
                        buildInvoiceAddress(it.value, ApiAddressMapper.toDomain(billingAddress))
                    }.addTo(viewDisposables)
            }
            AddressType.DELIVERY -> {
                // The address is published to billingAddressSubject only after the save succeeds,
                // so a failed save leaves the shared state unchanged.
                changeViewModel.saveUserAddress(billingAddress)
                    .map { ApiUserMapper.toDomain(it) }
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { user ->
                            changeViewModel.billingAddressSubject.onNext(billingAddress)
                            buildInvoiceAddress(user, ApiAddressMapper.toDomain(billingAddress))
                        },
                        { error ->
                            Timber.d(error)
                            MaterialAlertDialogBuilder(requireContext())
                                .setMessage(
                                    when {
                                        // An unknown-host error gets the no-connection text; any
                                        // other failure gets the generic text. The OK button only
                                        // dismisses the dialog.
                                        ErrorUtil.isUnknownHostError(error) -> R.string.error_no_internet_connection
                                        else -> R.string.error_generic
                                    },
                                )
                                .setPositiveButton(R.string.ok) { _: DialogInterface?, _: Int -> }
                                .show()
                        },
                    ).addTo(viewDisposables)
            }
            else -> {}
        }
    }

    /**
     * Sets the radios directly and then records the choice for the current type. BILLING stores it
     * in availableSubject and DELIVERY in loadingSubject, where false means the form is used; the
     * subscribers in observeAddressChanges and onViewCreated react to false.
     */
    fun setSelectedAddressType(mainAddress: Boolean) {
        binding.secondRadio.isChecked = mainAddress
        binding.firstRadio.isChecked = !mainAddress
        when (addressType) {
            AddressType.BILLING -> changeViewModel.availableSubject.onNext(mainAddress)
            AddressType.DELIVERY -> changeViewModel.loadingSubject.onNext(mainAddress)
            else -> {}
        }
    }

    private fun updateSubmitState() {
        // blockingFirst waits for the first value of each stream, on the calling thread.
        val isLoaded = viewModel.isLoaded.blockingFirst()
        val isValid = viewModel.allValid.blockingFirst()
        // The form only has to be valid when a different address is chosen.
        val allValid = isValid && (isLoaded || !binding.includedPanel.input6.isEnabled())
        // && binds tighter than ||, so this reads (firstRadio and allValid) or secondRadio.
        // Choosing the main address always enables the button.
        val enableButton = binding.firstRadio.isChecked && allValid || binding.secondRadio.isChecked
        binding.progressButton.isEnabled = enableButton
        binding.progressButton.isClickable = enableButton
    }

    fun saveInvoiceAddress(invoiceId: String) {
        // getCurrentAddress can return null, and that null is passed on as is.
        val selectedAddress = if (binding.firstRadio.isChecked) readAddressFromForm() else getCurrentAddress()
        setLoading(true)
        // secondRadio.isChecked goes with the address as a flag. After the update completes, the
        // user resource is read so buildInvoiceAddress can fill in missing names.
        salsaTicketRepository.updateInvoiceAddress(invoiceId, binding.secondRadio.isChecked, selectedAddress)
            .andThen(userRepository.observeResource())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .doOnEvent { _, _ -> setLoading(false) }.subscribe(
                { buildInvoiceAddress(it.value, selectedAddress?.let { ApiAddressMapper.toDomain(it) }) },
                {
                    Timber.d(it)
                    Toast.makeText(requireContext(), R.string.error_update_invoice_address, Toast.LENGTH_LONG).show()
                },
            ).addTo(viewDisposables)
    }

    private fun fillAddressForm(address: ApiAddress) {
        formBinding.apply {
            // A missing salutation is treated as Salutation.OTHER, both for the displayed text and
            // for viewModel.setCountry.
            val salutation = SalutationTextProvider(requireContext()).getSalutationText(address.salutation ?: Salutation.OTHER)
            viewModel.setCountry(address.salutation ?: Salutation.OTHER)
            input6.setText(salutation)
            input4.setText(address.firstName)
            input5.setText(address.lastName)
            input3.setText(address.careOf)
            input7.setText(address.street)
            input8.setText(address.number)
            input1.setText(address.additional)
            input2.setText(address.city)
            input9.setText(address.zip)
            // The country field is not written here; only findCountryByCode is called with the
            // code, and only when a code is present.
            address.countryCode?.let {
                viewModel.findCountryByCode(it)
            }
        }
    }

    private fun setAddressLines(careOf: String?, full: String?, first: String?, second: String?) {
        binding.apply {
            // Only careOf changes visibility, following its text. A null careOf becomes an empty
            // string first.
            thirdText.setText(careOf ?: "")
            thirdText.updateVisibilityByText()
            fourthText.setText(full)
            sixthText.setText(first)
            secondText.setText(second)
        }
    }

    /**
     * Returns Unit inside ChangeAddressActivity and popBackStack's Boolean otherwise, which is why
     * the type is Any. Outside that activity the address is dropped.
     */
    fun finishWithAddress(address: InvoiceAddress? = null): Any {
        return when (val activity = requireActivity()) {
            is ChangeAddressActivity ->
                with(activity) {
                    address?.let {
                        // setResult returns Unit, which is not null, so the elvis branch runs only
                        // when address is null. A null address therefore produces RESULT_CANCELED.
                        setResult(Activity.RESULT_OK, Intent().putExtra("Address", it))
                    } ?: setResult(Activity.RESULT_CANCELED)
                    finish()
                }
            else ->
                findNavController().popBackStack()
        }
    }

    /**
     * Converts the saved address and fills each missing name from the user. For example, an
     * address with lastName "B" and no firstName, and a user with firstName "A", gives firstName
     * "A" and lastName "B". A null savedAddress ends as a cancel.
     */
    private fun buildInvoiceAddress(user: User?, savedAddress: Address?) {
        val invoiceAddress = with(AddressExtensions) { savedAddress?.toInvoiceAddress() }
            ?.let {
                if (it.firstName == null && user?.firstName != null) {
                    it.copy(firstName = user.firstName)
                } else {
                    it
                }
            }?.let {
                if (it.lastName == null && user?.lastName != null) {
                    it.copy(lastName = user.lastName)
                } else {
                    it
                }
            }
        finishWithAddress(invoiceAddress)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Without a current user there is nothing to prefill or save, so the screen is closed
        // right away with a cancel result.
        if (viewModel.currentUser == null) {
            finishWithAddress()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ) = ConstraintFormBinding.inflate(inflater, container, false).apply {
        // binding must be assigned before bindAddressForm and before any other method touches it;
        // every view access in this class goes through it.
        binding = this
        bindAddressForm(binding.includedPanel)
    }.root

    override fun onStart() {
        super.onStart()
        // Only INVOICE gets its own title; BILLING and DELIVERY share the change-address title.
        val resourceId = when (addressType) {
            AddressType.INVOICE -> R.string.title_invoice_address
            else -> R.string.title_change_address
        }
        setTitleRes(resourceId)
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?,
    ) {
        super.onViewCreated(view, savedInstanceState)

        // A missing or unknown argument value falls back to BILLING, because valueOf throws
        // IllegalArgumentException for names it does not know.
        addressType = arguments?.getString("addressType")?.let {
            try {
                AddressType.valueOf(it)
            } catch (e: IllegalArgumentException) {
                AddressType.BILLING
            }
        } ?: AddressType.BILLING

        // Recomputes the submit state whenever either validity or load state emits.
        viewModel.allValid.mergeWith(viewModel.isLoaded)
            .subscribe { updateSubmitState() }
            .addTo(viewDisposables)

        // These steps all read addressType, which must be set above first.
        setupAddressData()
        updateTitleAndFields()
        setupRadioButtons()
        setupSubmitButton()
        observeAddressChanges()
        observeCountry()

        // Animates size changes inside thirdLayout, such as thirdText appearing or disappearing.
        binding.thirdLayout.layoutTransition.enableTransitionType(LayoutTransition.CHANGING)
        val activityRequired = requireActivity()
        (activityRequired as BaseActivity).clearToolbarAction()

        // Only DELIVERY pushes into loadingSubject, from setSelectedAddressType. A false value
        // means the form was chosen, so the form is prefilled from the user and from the last
        // billing address.
        changeViewModel.loadingSubject
            .observeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { loading ->
                if (!loading) {
                    viewModel.currentUser?.let { user ->
                        val salutation = SalutationTextProvider(requireContext()).getSalutationText(user.salutation)
                        viewModel.setCountry(user.salutation)

                        binding.includedPanel.apply {
                            // The salutation and name inputs are locked to the user's values. A
                            // disabled input6 is what lets updateSubmitState skip the isLoaded
                            // check.
                            input6.apply { setText(salutation); isEnabled = false }
                            input4.apply { setText(user.firstName); isEnabled = false }
                            input5.apply { setText(user.lastName); isEnabled = false }
                        }

                        // billingAddressSubject may hold no value yet, in which case the street,
                        // number, zip and city fields are cleared.
                        val address = changeViewModel.billingAddressSubject.value
                        address?.countryCode?.let {
                            viewModel.findCountryByCode(it)
                        }
                        binding.includedPanel.apply {
                            input7.setText(address?.street ?: "")
                            input8.setText(address?.number ?: "")
                            input9.setText(address?.zip ?: "")
                            input2.setText(address?.city ?: "")
                        }
                    }
                }
            }.addTo(viewDisposables)
    }

    /**
     * Joins the names and trims them, so a missing part leaves no stray space: only lastName "B"
     * gives "B", and a null address gives "".
     */
    private fun getFullName(address: ApiAddress?): String {
        return address?.run {
            "${firstName.orEmpty()} ${lastName.orEmpty()}".trim()
        } ?: ""
    }

    fun updateTitleAndFields() {
        binding.apply {
            firstText.setText(
                when (addressType) {
                    AddressType.DELIVERY -> getString(R.string.same_as_main_address_delivery)
                    else -> getString(R.string.same_as_main_address_billing)
                },
            )

            includedPanel.apply {
                // These enable the surrounding layouts, not the inputs; the loadingSubject
                // subscriber may still disable input6, input4 and input5.
                layout6.isEnabled = true
                layout4.isEnabled = true
                layout5.isEnabled = true
            }
        }
    }

    fun readAddressFromForm(): ApiAddress {
        // The address is always non-primary. Salutation and countryCode come from the first values
        // of viewModel.countryStream and isoCountryStream, waiting until they emit. An empty
        // country optional gives a null countryCode.
        var address = formBinding.run {
            ApiAddress(
                firstName = input4.text?.toString(),
                lastName = input5.text?.toString(),
                primary = false,
                salutation = viewModel.countryStream.blockingFirst(),
                careOf = input3.text?.toString(),
                street = input7.text?.toString(),
                number = input8.text?.toString(),
                additional = input1.text?.toString(),
                city = input2.text?.toString(),
                zip = input9.text?.toString(),
                countryCode = viewModel.isoCountryStream.blockingFirst().orNull()?.iso,
            )
        }
        return address
    }

    fun getCurrentAddress(): ApiAddress? {
        // ApiAddress.EMPTY marks that no delivery address was set, so the "standardAddress"
        // argument is used instead.
        return if (changeViewModel.deliveryAddressSubject.value == ApiAddress.EMPTY) {
            arguments?.getParcelable<ApiAddress>("standardAddress")
        } else {
            changeViewModel.deliveryAddressSubject.value
        }
    }

    fun observeAddressChanges() {
        when (addressType) {
            AddressType.BILLING -> {
                changeViewModel.addressSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { address ->
                        viewModel.currentUser?.mainAddress?.let { mainAddress ->
                            if (changeViewModel.availableSubject.value == false && address != mainAddress) {
                                binding.firstRadio.isChecked = true
                                binding.secondRadio.isChecked = false
                                fillAddressForm(address)
                            }
                        }
                    }.addTo(viewDisposables)
            }
            AddressType.DELIVERY -> {
                changeViewModel.billingAddressSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { address ->
                        viewModel.currentUser?.mainAddress?.let { mainAddress ->
                            if (changeViewModel.loadingSubject.value == false && address != mainAddress) {
                                binding.firstRadio.isChecked = true
                                binding.secondRadio.isChecked = false
                                fillAddressForm(address)
                            }
                        }
                    }.addTo(viewDisposables)
            }
            AddressType.INVOICE -> {
                // INVOICE fills the form once from the "alternativeAddress" argument and does not
                // watch any subject.
                arguments?.getParcelable<ApiAddress?>("alternativeAddress")?.let { address ->
                    fillAddressForm(address)
                }
            }
        }
    }

    fun setupAddressData() {
        when (addressType) {
            AddressType.INVOICE -> {
                val address = arguments?.getParcelable<ApiAddress>("standardAddress")
                setAddressLines(
                    careOf = address?.careOf,
                    full = getFullName(address),
                    first = address?.streetLine,
                    second = address?.zipAndCity,
                )

                // A real delivery address replaces only the street and city lines; careOf and the
                // name still come from the standard address. The second line uses cityCountry here
                // instead of zipAndCity.
                changeViewModel.deliveryAddressSubject
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe { deliveryAddress ->
                        if (deliveryAddress != ApiAddress.EMPTY) {
                            setAddressLines(address?.careOf, getFullName(address), deliveryAddress.streetLine, deliveryAddress.cityCountry)
                        }
                    }.addTo(viewDisposables)

                binding.submitButton.setOnClickListener {
                    navigateToEdit(AddressEditEvent.INVOICE, getCurrentAddress())
                }
            }
            else -> {
                // Without a current user, no lines are shown and the submit button gets no
                // listener.
                viewModel.currentUser?.let { user ->
                    val address = user.mainAddress

                    setAddressLines(
                        careOf = address?.careOf,
                        full = user.fullName,
                        first = address?.streetLine,
                        second = address?.zipAndCity,
                    )
                    // The edit screen gets the main address with the user's names and salutation
                    // copied in, since the displayed name comes from the user, not the address.
                    val editAddress = address?.copy(
                        firstName = user.firstName,
                        lastName = user.lastName,
                        salutation = user.salutation,
                    )
                    binding.submitButton.setOnClickListener {
                        navigateToEdit(AddressEditEvent.MAIN, editAddress)
                    }
                }
            }
        }
    }

    private fun setLoading(loading: Boolean) {
        // The progress button shows its loading state while this is true.
        binding.progressButton.loading = loading
    }

    fun setupSubmitButton() {
        binding.progressButton.apply {
            text = requireContext().getString(
                when (addressType) {
                    AddressType.INVOICE -> R.string.save_invoice_address
                    else -> R.string.save_address
                },
            )
            setOnClickListener {
                when (addressType) {
                    // INVOICE requires an "invoiceId" argument; without one, requireNotNull throws
                    // IllegalArgumentException with the given message.
                    AddressType.INVOICE -> saveInvoiceAddress(
                        requireNotNull(arguments?.getString("invoiceId")) { "Invoice id should not be null" },
                    )
                    else -> saveAddress()
                }
            }
        }
    }
}
