/*
 * Base fragment for the address forms. A subclass first hands over its form binding; onViewCreated
 * then wires every input to the view model's update functions, subscribes to the view model's
 * validation streams to show errors and loads the country list. On first creation only, it also
 * fills the fields from the arguments built by createArguments. Validation results flow from the
 * view model back into the layouts, while showFormErrors and isFormValid read the current results
 * synchronously. saveAddress puts the view model's address into a copy of the current user and
 * saves it, with overridable hooks for loading and success.
 */
package at.upstream.salsa.features.address

import android.os.Bundle
import android.view.View
import android.widget.ArrayAdapter
import androidx.annotation.StringRes
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import app.address.Salutation
import app.iso.IsoCountry
import app.ui.binding.FormBinding4
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.base.BaseFragment
import at.upstream.salsa.resources.R
import at.upstream.salsa.usecases.IsoUseCase
import at.upstream.salsa.util.ErrorUtil
import at.upstream.salsa.util.ResultWrapper
import at.upstream.salsa.util.SalutationTextProvider
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Base of the shop's address forms (EditAddressFragment, ChangeAddressFragment,
 * AddRemainingAddressFragment). Holds which address a form edits and the arguments that open it,
 * joins the form's fields to the view model, shows their checks and saves the address to the user.
 */
abstract class BaseAddEditAddressFragment : BaseFragment() {

    /** Which of the user's addresses the edit form changes. */
    enum class AddressEditEvent {
        MAIN,
        INVOICE,
        /**
         * Only ANNUAL_TICKET changes where saveAddress writes: the address goes to evnoBexAddress,
         * while MAIN and INVOICE both replace mainAddress.
         */
        ANNUAL_TICKET,
    }

    /** Which address of an order or invoice the change form picks ("addressType" argument). */
    enum class AddressType {
        BILLING,
        DELIVERY,
        INVOICE,
    }

    /**
     * Set by Hilt field injection, which needs the concrete subclass to be an Android entry point;
     * setupCountries reads it.
     */
    @Inject
    lateinit var isoUseCase: IsoUseCase

    val viewModel: AddEditAddressViewModel by viewModels()

    /**
     * Must be set through bindAddressForm before onViewCreated runs, because onViewCreated reads
     * it at once and an unset lateinit throws.
     */
    lateinit var formBinding: FormBinding4

    /**
     * saveAddress calls showLoading when the save is subscribed and hideLoading when it ends in
     * success, error or disposal.
     */
    open fun showLoading() {}

    open fun hideLoading() {}

    /**
     * Called only after the user was saved without error; the default does nothing.
     */
    open fun onSaveSuccess() {}

    /** Called from onCreateView with the form inside the fragment's layout. */
    fun bindAddressForm(form: FormBinding4) {
        formBinding = form
    }

    fun setToolbarTitleRes(@StringRes title: Int) = setTitleRes(title)

    fun setToolbarTitle(title: String) = setTitle(title)

    /**
     * The seven inputs whose checks share one treatment; the field fed to UpdateZipFunction and
     * the country field are handled separately. onViewCreated and showFormErrors both use this
     * list, so a field added here is covered by both.
     */
    private fun textFields(): List<Triple<TextInputEditText, TextInputLayout, Observable<ResultWrapper<String>>>> =
        formBinding.run {
            listOf(
                Triple(input4, layout4, viewModel.firstNameValidation),
                Triple(input5, layout5, viewModel.lastNameValidation),
                Triple(input3, layout3, viewModel.companyValidation),
                Triple(input7, layout7, viewModel.streetValidation),
                Triple(input8, layout8, viewModel.houseNumberValidation),
                Triple(input1, layout1, viewModel.additionalInfoValidation),
                Triple(input2, layout2, viewModel.cityValidation),
            )
        }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        formBinding.run {
            input4.addTextChangedListener(TextChangeListener(UpdateFirstNameFunction(viewModel)))
            input5.addTextChangedListener(TextChangeListener(UpdateLastNameFunction(viewModel)))
            input3.addTextChangedListener(TextChangeListener(UpdateCompanyFunction(viewModel)))
            input7.addTextChangedListener(TextChangeListener(UpdateStreetFunction(viewModel)))
            input8.addTextChangedListener(TextChangeListener(UpdateStreetNumberFunction(viewModel)))
            input1.addTextChangedListener(TextChangeListener(UpdateAddressAdditionalFunction(viewModel)))
            input2.addTextChangedListener(TextChangeListener(UpdateCityFunction(viewModel)))
            // Every field, including the one left out of textFields, pushes each edit to the view
            // model, which recomputes its validation streams.
            input9.addTextChangedListener(TextChangeListener(UpdateZipFunction(viewModel)))

            // A field's check shows once the field was filled in, after a pause or when it loses focus.
            textFields().forEach { (input, layout, validation) ->
                viewDisposables += validation.skipWhile(EmptyStringPredicate)
                    .switchMap(ValidityDebouncer(input))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(ValidationBinder(::showValidity, layout), ErrorLogger)
            }
            // The postal code's result goes to ValidationResultBinder on every emission, without
            // the skip of empty values and the pause the other fields get.
            viewDisposables += viewModel.postalCodeValidation
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ ValidationResultBinder(layout9, it) }, ErrorLogger)
            viewDisposables += viewModel.countryStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(FormattedTextBinder(this, SalutationTextProvider(requireContext())), ErrorLogger)
            viewDisposables += viewModel.isoCountryStream
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(OptionalTextSetter(this), ErrorLogger)
        }
        setupCountries()
        // On recreation the views and the view model keep their own state; filling from the
        // arguments again would replace what the user typed.
        if (savedInstanceState == null) fillFromArguments()
    }

    /** The country field offers the known countries; picking one sets it. */
    private fun setupCountries() {
        // Runs in the view's lifecycle scope, so the coroutine is cancelled with the view and
        // never touches a destroyed binding after the suspending load.
        viewLifecycleOwner.lifecycleScope.launch {
            val countries = isoUseCase.getIsoCountries()
            formBinding.roleInput.setAdapter(
                ArrayAdapter(requireContext(), android.R.layout.simple_dropdown_item_1line, countries.map(IsoCountry::country))
            )
            formBinding.roleInput.setOnItemClickListener { parent, _, position, _ ->
                val name = parent.getItemAtPosition(position)
                // The dropdown holds only names, so the country is found again by name; the first
                // match wins, and an unknown name selects nothing.
                countries.firstOrNull { it.country == name }?.let(CountrySelectionHandler(this@BaseAddEditAddressFragment))
            }
        }
    }

    private fun fillFromArguments() {
        // Without arguments the form starts empty and the view model's address id is left
        // unchanged.
        val args = arguments ?: return
        val address = args.getParcelable<ApiAddress>(ARG_ADDRESS)
        viewModel.setAddressId(address?.id)
        args.getString(ARG_SALUTATION)?.let { viewModel.setCountry(Salutation.valueOf(it)) }
        formBinding.run {
            // A name from the arguments wins over the address's: with givenName "A" and an address
            // whose firstName is "B", the field shows "A".
            input4.setText(args.getString(ARG_GIVEN_NAME) ?: address?.firstName)
            input5.setText(args.getString(ARG_SURNAME) ?: address?.lastName)
            // Returns from fillFromArguments itself, not only from run, so without an address the
            // other fields stay empty and no country is looked up.
            address ?: return
            input3.setText(address.careOf)
            input7.setText(address.street)
            input8.setText(address.number)
            input1.setText(address.additional)
            input2.setText(address.city)
            input9.setText(address.zip)
        }
        address?.countryCode?.let { viewModel.findCountryByCode(it) }
    }

    private fun showValidity(layout: TextInputLayout, result: ResultWrapper<*>) {
        // A valid result clears the error. An invalid one with an empty or non-string value reads
        // as a missing field, so "" gives validation_field_required. A non-empty invalid value
        // gives error_invalid_input.
        layout.error = when {
            result is ResultWrapper.ValidResult -> null
            (result.value as? String).isNullOrEmpty() -> getString(R.string.validation_field_required)
            else -> getString(R.string.error_invalid_input)
        }
    }

    /** Whether every field of the form passes its check now. */
    fun isFormValid(): Boolean = viewModel.allValid.blockingFirst()

    /** Shows each failing field's check at once, also of fields not filled in yet. */
    fun showFormErrors() {
        // blockingFirst waits on the calling thread for each stream's first item, so each
        // validation stream must emit to a new subscriber for this to return. Nothing is skipped
        // here, so untouched empty fields show as required.
        textFields().forEach { (_, layout, validation) -> showValidity(layout, validation.blockingFirst()) }
        ValidationResultBinder(formBinding.layout9, viewModel.postalCodeValidation.blockingFirst())
        formBinding.roleInput.error =
            if (viewModel.isoCountryValidation.blockingFirst() is ResultWrapper.ValidResult) null
            else getString(R.string.validation_field_required)
    }

    /** Which of the user's addresses this form edits (argument [ARG_ADDRESS_EDIT_EVENT], else the main one). */
    fun addressEditEvent(): AddressEditEvent =
        arguments?.getString(ARG_ADDRESS_EDIT_EVENT)?.let(AddressEditEvent::valueOf) ?: AddressEditEvent.MAIN

    /** Puts the form's address into the user (as its annual ticket's or main address) and saves the user. */
    open fun saveAddress() {
        // Without a loaded user the save ends here, with no loading shown and no callback.
        val user = viewModel.currentUser ?: return
        // The form's address replaces one address in a copy of the user, and SaveUserMapper then
        // saves that copy. Results arrive on the main thread, so the hooks and the dialog can
        // touch views.
        viewDisposables += viewModel.createAddressSingle()
            .map { address ->
                if (addressEditEvent() == AddressEditEvent.ANNUAL_TICKET) user.copy(evnoBexAddress = address)
                else user.copy(mainAddress = address)
            }
            .flatMap(SaveUserMapper(viewModel))
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { showLoading() }
            .doFinally { hideLoading() }
            .subscribe(
                { onSaveSuccess() },
                { error ->
                    Timber.d(error)
                    // A failed lookup of the server's host reads as no connection; every other
                    // error gets the generic message.
                    MaterialAlertDialogBuilder(requireContext())
                        .setMessage(if (ErrorUtil.isUnknownHostError(error)) R.string.error_no_connection else R.string.error_generic)
                        .setPositiveButton(R.string.ok) { _, _ -> }
                        .show()
                }
            )
    }

    companion object {
        /**
         * Keys shared by the builders below and by fillFromArguments and addressEditEvent, which
         * read them back.
         */
        const val ARG_ADDRESS_EDIT_EVENT = "addressEditEvent"
        const val ARG_ADDRESS = "address"
        const val ARG_SALUTATION = "salutation"
        const val ARG_GIVEN_NAME = "givenName"
        const val ARG_SURNAME = "surname"

        /** Arguments of the edit form for [address] (null: a new address) of the given kind. */
        fun createArguments(addressType: AddressEditEvent, address: ApiAddress?): Bundle =
            Bundle().apply {
                // Stored by enum name and read back with valueOf, so renaming an entry makes
                // valueOf throw for arguments written with the old name.
                putString(ARG_ADDRESS_EDIT_EVENT, addressType.name)
                putParcelable(ARG_ADDRESS, address)
            }

        /** As [createArguments], with the name the form starts with. */
        fun createArgumentsWithName(
            salutation: Salutation,
            givenName: String,
            surname: String,
            addressType: AddressEditEvent,
            address: ApiAddress?,
        ): Bundle = createArguments(addressType, address).apply {
            // Read back with Salutation.valueOf in fillFromArguments.
            putString(ARG_SALUTATION, salutation.name)
            putString(ARG_GIVEN_NAME, givenName)
            putString(ARG_SURNAME, surname)
        }
    }
}
