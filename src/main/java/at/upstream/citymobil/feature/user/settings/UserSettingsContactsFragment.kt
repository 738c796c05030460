/*
 * Lets the user view and edit their contact data through a form whose fields come from a
 * server-side layout definition. The customer is read from preferences or the user repository, the
 * layout is fetched on an IO thread, and LayoutBuilder builds the form, calling back into this
 * fragment once per field to prefill it and again on every edit. Each edit revalidates the form
 * and pushes the result through a BehaviorSubject that enables or disables the save button. Saving
 * serializes the form, sends it, stores the returned customer, may push updated terms, and then
 * finishes the activity or pops the navigation stack, depending on the launch intent extras.
 */
package at.upstream.citymobil.feature.user.settings

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.activity.OnBackPressedCallback
import androidx.navigation.fragment.findNavController
import at.upstream.citymobil.App
import at.upstream.citymobil.BuildConfig
import at.upstream.citymobil.api.model.user.model.Customer
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.core.common.hideKeyboard
import at.upstream.core.common.setVisible
import at.upstream.citymobil.feature.layoutbuilder.LayoutBuilder
import at.upstream.citymobil.feature.layoutbuilder.LayoutBuilderOptions
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefField
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefForm
import at.upstream.citymobil.feature.layoutbuilder.LayoutDefRoot
import at.upstream.citymobil.feature.layoutbuilder.LayoutUtil
import at.upstream.citymobil.feature.layoutbuilder.LayoutView
import at.upstream.citymobil.feature.layoutbuilder.LayoutViewButton
import at.upstream.citymobil.feature.layoutbuilder.LayoutViewCheckBox
import at.upstream.citymobil.feature.layoutbuilder.LayoutViewDate
import at.upstream.citymobil.feature.layoutbuilder.LayoutViewSelect
import at.upstream.citymobil.feature.search.AddressReference
import at.upstream.citymobil.feature.search.SearchAddressActivity
import at.upstream.citymobil.repository.LayoutRepository
import at.upstream.util.test.EspressoIdlingResource
import at.wienerlinien.wienmobillab.R
import com.google.android.material.snackbar.Snackbar
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import kotlinx.android.synthetic.main.fragment_user_settings_contacts.*
import timber.log.Timber

/**
 * Implements LayoutBuilder.Callback so the builder it owns reports field creation and changes back
 * here.
 */
class UserSettingsContactsFragment : BaseFragment(), LayoutBuilder.Callback {

    companion object

    /**
     * Only the cancel button triggers this.
     */
    interface ContactsActionListener {
        fun onAction()
    }

    /**
     * Set by the host; while it is null, cancel does nothing.
     */
    var listener: ContactsActionListener? = null

    /**
     * Holds the latest form validity. setupActions seeds it with false before subscribing, so the
     * save button starts disabled and then follows every revalidateInputs result.
     */
    private val validitySubject: BehaviorSubject<Boolean> = BehaviorSubject.create()

    @Inject
    lateinit var layoutRepository: LayoutRepository

    /**
     * Owns the built fields and views that every findViewByFieldName and findFieldByName lookup
     * reads; it stays empty until buildLayout runs.
     */
    private val layoutBuilder: LayoutBuilder = LayoutBuilder(this)

    private val beamUserRepository = App.instance.beamUserRepository

    /**
     * Snapshot taken in onViewCreated and read by onFieldCreated to prefill fields; when it is
     * null, the prefill values are null.
     */
    private var customer: Customer? = null

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.userComponent().inject(this)
        super.onAttach(context)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        activity?.setTitle(R.string.settings_contact_title)
        // Stored preferences take precedence; the repository subject's current value is only the
        // fallback.
        customer = PreferenceHelper.customer
                ?: beamUserRepository.customerSubject.value?.value
        if (customer == null) {
            // Shows the error in the settings container if the activity has one, otherwise as a
            // toast.
            activity?.findViewById<View>(R.id.ll_settings_container)?.let { view ->
                val snackbar = Snackbar.make(view, R.string.error_load_customer, Snackbar.LENGTH_LONG)
                snackbar.view.setBackgroundResource(R.color.error_red)
                snackbar.show()
            } ?: run {
                Timber.d("view not found: ${R.string.error_load_customer}")
                Toast.makeText(activity, R.string.error_load_customer, Toast.LENGTH_LONG).show()
            }
        }
        // -1 is the default meaning no error message was passed with the launching intent.
        val errorMessage = requireActivity().intent.getIntExtra("showErrorMessage", -1)
        val errorMessageCode = requireActivity().intent.getStringExtra("showErrorCode")
        if (errorMessage != -1) {
            SnackbarUtil.showErrorResource(requireView(), errorMessage, errorMessageCode)
        }
        setupActions()
        // Bound to viewLifecycleOwner, so the callback is removed with the view. A launch whose
        // openContactData extra equals that exact string ends the activity as cancelled; any other
        // launch navigates up.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner, object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (requireActivity().intent.getStringExtra("openContactData") == "openContactData") {
                    activity?.setResult(Activity.RESULT_CANCELED, Intent())
                    requireActivity().finish()
                } else {
                    findNavController().navigateUp()
                }
            }
        })
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // The layout result is delivered by a main-thread post, so buildLayout, and with it
        // onFieldCreated, runs after onViewCreated has read the customer.
        val root = inflater.inflate(R.layout.fragment_user_settings_contacts, container, false)

        // subscribeOn affects the upstream wherever it is placed, so loading runs on
        // Schedulers.io() and results are delivered on the main thread.
        destroyViewDisposables += layoutRepository
                .layoutDefinition
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ response -> buildLayout(response) }, { error -> showLayoutError(error) })

        return root
    }

    private fun setupActions() {
        // Seeded before the subscription below, so the button is disabled until a validation
        // result arrives.
        validitySubject.onNext(false)

        destroyViewDisposables += validitySubject
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { valid -> flSettingsContactSave.isEnabled = valid }

        flSettingsContactSave.setOnClickListener { submitCustomer() }
        tvSettingsContactCancel.setOnClickListener { onCancelClick() }
    }

    private fun onCancelClick() {
        listener?.onAction()
    }

    /**
     * Switches the button into its progress state first so it can't be clicked twice. The request
     * body is built from the current field values, and both the success and the error handler
     * reset the saving state.
     */
    private fun submitCustomer() {
        hideKeyboard(requireView())
        setSavingState(true)
        val customerJson = LayoutUtil.buildRequestBody(layoutBuilder)
        destroyViewDisposables += beamUserRepository.updateCustomer(customerJson)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe { EspressoIdlingResource.release() }
                .doFinally { EspressoIdlingResource.waitForIdle() }
                .subscribe({ handleSaveSuccess(it) }, { error -> showSaveError(error) })
    }

    // Callback for LayoutBuilder.Callback
    override fun onDateChanged(field: LayoutDefField) {
        revalidateInputs()
    }

    override fun onEditTextChanged(field: LayoutDefField) {
        // Editing the street rebuilds the address-search intent so its query matches the current
        // text.
        if (field.name == "address") {
            updateAddressSearch()
        }
        revalidateInputs()
    }

    override fun onValueChanged() {
        revalidateInputs()
    }

    override fun onCheckBoxCheckChanged(field: LayoutDefField) {
        revalidateInputs()
    }

    /**
     * Called by buildForm once per field. Known names are prefilled from the customer; any other
     * field is left as the builder made it.
     */
    override fun onFieldCreated(field: LayoutDefField, view: LayoutView) {
        when (field.name) {
            "customerId" ->
                view.setTextValue(customer?.id?.toString(), true)

            "firstname" ->
                view.setTextValue(customer?.firstname, true)

            "lastname" ->
                view.setTextValue(customer?.lastname, true)

            "email" ->
                view.setTextValue(customer?.firstTenantUser?.username, true)

            "detail" ->
                view.setTextValue(customer?.customerAddresses?.firstOrNull()?.detail, true)

            "birthdate" ->
                (view as LayoutViewDate).setDate(customer?.birthdate, true)

            "address" -> {
                view.setTextValue(customer?.customerAddresses?.firstOrNull()?.street, true)
                // The scrollToAddress extra moves focus to the street field.
                if (requireActivity().intent.getBooleanExtra("scrollToAddress", false)) {
                    view.requestViewFocus()
                }
            }

            "zip" ->
                view.setTextValue(customer?.customerAddresses?.firstOrNull()?.zip, true)

            "city" -> {
                view.setTextValue(customer?.customerAddresses?.firstOrNull()?.city, true)
                // Rebuilds the search query here; it reads only the address, detail, zip and city
                // views that already exist at that point.
                updateAddressSearch()
            }

            "countryId" ->
                (view as LayoutViewSelect).selectValue(getCountryIdDefault(field))

            "terms" -> {
                // Terms start accepted and locked; buildLayout clears and unlocks them when
                // forceReacceptTerms is set.
                view.setTextValue("true", true)
                if (view is LayoutViewCheckBox) {
                    view.setEnabled(false)
                }
            }
        }
    }

    /**
     * Uses the country of the customer's first address; otherwise the smallest option id; null
     * when the field or its options are null.
     */
    private fun getCountryIdDefault(field: LayoutDefField?): String? {
        var result = customer?.customerAddresses?.firstOrNull()?.country2?.id
        if (result == null) {
            // fall back to the smallest option id
            result = field?.fieldOptions?.minOf { it.id }
        }
        return result
    }

    /**
     * Every callback funnels here, so the button state always reflects the whole form.
     */
    private fun revalidateInputs() {
        validitySubject.onNext(layoutBuilder.validateInputFields())
    }

    private fun showSaveError(error: Throwable) {
        // Restores the button so the user can try again.
        setSavingState(false)
        SnackbarUtil.showThrowableError(ll_settings_container, error)
    }

    private fun showLayoutError(error: Throwable) {
        Timber.d("onLayoutError: $error")
        Toast.makeText(activity, R.string.global_error_generic, Toast.LENGTH_LONG).show()
    }

    /**
     * The returned customer is stored before anything else. The activity is finished when the
     * openContactData extra is present with any value, unlike the back handler, which requires the
     * exact value; otherwise the fragment pops itself.
     */
    private fun handleSaveSuccess(completeCustomerResponse: CompleteCustomerResponse) {
        beamUserRepository.storeCustomer(completeCustomerResponse.customer)
        setSavingState(false)
        SnackbarUtil.showSuccess(ll_settings_container, R.string.settings_change_user_success)
        updateTermsIfNeeded(completeCustomerResponse.customer)
        activity?.setResult(Activity.RESULT_OK, Intent())
        if (requireActivity().intent.getStringExtra("openContactData") != null) {
            requireActivity().finish()
        } else {
            findNavController().popBackStack()
        }
    }

    private fun buildLayout(layoutDef: LayoutDefRoot) {
        val forms = layoutDef.forms
        // A missing forms list hides the whole container and shows the no-connection message.
        if (forms == null) {
            ll_settings_container.visibility = View.GONE
            Toast.makeText(activity, R.string.network_error_no_connection, Toast.LENGTH_LONG).show()
            return
        }
        // Only the form named update_profile_form is built; if it is absent, nothing is built and
        // save stays disabled.
        forms.find { it.name == "update_profile_form" }
                ?.let { formDef: LayoutDefForm ->
                    val layoutBuilderOptions = LayoutBuilderOptions(false)

                    val inflater = activity?.layoutInflater
                    if (inflater != null) {
                        val viewContainer = vgDynamicPart
                        layoutBuilder.buildForm(formDef, viewContainer, inflater, layoutBuilderOptions)
                        // Clears and unlocks the terms checkbox that onFieldCreated had set and
                        // disabled. False is pushed first, then the form is revalidated, so the
                        // button reflects the now-unchecked terms.
                        if (arguments?.getBoolean("forceReacceptTerms") == true) {
                            val termsView = layoutBuilder.findViewByFieldName("terms")
                            termsView?.setTextValue("")
                            (termsView as? LayoutViewCheckBox)?.setEnabled(true)
                            validitySubject.onNext(false)
                            revalidateInputs()
                        }
                    } else {
                        Timber.d("layout could not be inflated")
                    }
                }
    }

    private fun setSavingState(isInProgress: Boolean) {
        // Clickability, not isEnabled, is toggled here, so the validity subscription and the
        // saving state don't overwrite each other.
        flSettingsContactSave.isClickable = !isInProgress
        tvSettingsContactSave.setVisible(!isInProgress)
        pbSettingsContactSave.setVisible(isInProgress)
    }

    private fun updateAddressSearch() {
        // Returns early if the form has no searchAddress field.
        layoutBuilder.findFieldByName("searchAddress") ?: return

        val addressView = layoutBuilder.findViewByFieldName("address")
        val detailView = layoutBuilder.findViewByFieldName("detail")
        val zipView = layoutBuilder.findViewByFieldName("zip")
        val cityView = layoutBuilder.findViewByFieldName("city")
        val searchAddressView = layoutBuilder.findViewByFieldName("searchAddress")
        val searchAddressField = layoutBuilder.findFieldByName("searchAddress")

        // Joins street, detail, zip and city with single spaces, and a missing view counts as
        // empty. For example, "Main 1", "", "1010" and "Town" give "Main 1  1010 Town": trim
        // removes only the outer spaces, not the inner double one.
        val queryBuilder = StringBuilder()
        addressView?.textValue.orEmpty().let {
            queryBuilder.append(it).append(' ')
        }
        detailView?.textValue.orEmpty().let {
            queryBuilder.append(it).append(' ')
        }
        zipView?.textValue.orEmpty().let {
            queryBuilder.append(it).append(' ')
        }
        cityView?.textValue.orEmpty().let {
            queryBuilder.append(it)
        }
        val query = queryBuilder.toString().trim()
        // The searchAddress field's description is passed along with the query.
        val intent = SearchAddressActivity.newIntent(requireContext(), query, searchAddressField?.description)
        (searchAddressView as? LayoutViewButton)?.setIntent(this, intent, 5678)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 5678) {
            // Only a successful result that carries data is applied; cancelling leaves the fields
            // untouched.
            if (resultCode == Activity.RESULT_OK && data != null) {
                data.getParcelableExtra<AddressReference?>("extra_result")
                        ?.let { addressReference ->
                            val addressView = layoutBuilder.findViewByFieldName("address")
                            addressView?.setTextValue(addressReference.street, true)
                            layoutBuilder.findViewByFieldName("detail")?.setTextValue(addressReference.detail, true)
                            layoutBuilder.findViewByFieldName("city")?.setTextValue(addressReference.city, true)
                            layoutBuilder.findViewByFieldName("zip")?.setTextValue(addressReference.zip, true)
                            // the smallest option id is selected as country
                            (layoutBuilder.findViewByFieldName("countryId") as LayoutViewSelect).selectValue(layoutBuilder.findFieldByName("countryId")?.fieldOptions?.minOf { it.id })
                            // Focus goes back to the street so the user sees the filled address.
                            addressView?.requestViewFocus()

                            // The query is rebuilt from the new values, then validity is
                            // recomputed, because setting the text here may not go through the
                            // change callbacks.
                            updateAddressSearch()
                            revalidateInputs()
                        }
            }
        }
    }

    private fun updateTermsIfNeeded(customer: Customer) {
        if (isTermsUpdateRequired(customer)) {
            // Copies the repository's current tenant terms onto the saved customer and sends the
            // complete customer. A failure is only logged and success needs no action, so the save
            // flow is unaffected either way.
            customer.firstTenantUser?.tenantTerms = beamUserRepository.tenantUserSubject.value?.tenantTerms
            destroyViewDisposables += beamUserRepository.updateCompleteCustomer(customer)
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.io())
                    .subscribe({ }, { e -> Timber.d("update complete customer for terms update failed $e") })
        }
    }

    /**
     * Versions are compared as strings, so "2" against a current "3" requires an update. An empty
     * user version never does, and an empty current version can't be greater than anything, so it
     * never does either.
     */
    private fun isTermsUpdateRequired(customer: Customer): Boolean = if (BuildConfig.SUPPORTS_TERMS_UPDATE) {
        val currentTenantTerms = beamUserRepository.tenantUserSubject.value?.tenantTerms?.termsVersion
                ?: ""
        val userTenantTerms = customer.firstTenantUser?.tenantTerms?.termsVersion ?: ""
        userTenantTerms.isNotEmpty() && (userTenantTerms < (currentTenantTerms))
    } else {
        false
    }
}
