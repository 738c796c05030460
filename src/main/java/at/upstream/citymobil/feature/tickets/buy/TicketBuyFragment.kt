/*
 * Drives the ticket purchase form. It combines the current offer and any saved purchase data from
 * the activity-scoped TicketViewModel. Whenever the valid-from date, municipality, locations or
 * educational institution change, it asks the view model for matching offers again. Each offer
 * response flows through handleOfferResponse, handleOffer and bindOffer, which decide which
 * sections are visible and enabled: municipality, start location, area and via station, and
 * student enrollment. Confirming runs the ordered checks in onConfirmClicked, publishes the form
 * as TicketOfferData to ticketOfferDataSubject and navigates to payment. Results from the login,
 * profile and location search screens return through onActivityResult, keyed by the request codes
 * in the companion object.
 */
package at.upstream.citymobil.feature.tickets.buy

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.activity.OnBackPressedCallback
import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController

import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.citymobil.App
import at.upstream.citymobil.api.error.ErrorTypeException
import at.upstream.citymobil.api.model.education.EducationalInstitution
import at.upstream.citymobil.api.model.education.EducationalInstitutionResponse
import at.upstream.citymobil.api.model.education.EnrollmentErrorResponse
import at.upstream.citymobil.api.model.journey.response.Offer
import at.upstream.citymobil.api.model.journey.response.formatVat
import at.upstream.citymobil.api.model.offer.OfferLocation
import at.upstream.citymobil.api.model.offer.OfferLocationResponse
import at.upstream.citymobil.api.model.offer.OfferResponse
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketOfferData
import at.upstream.citymobil.api.model.user.model.Customer
import at.upstream.citymobil.common.AccessibilityUtil
import at.upstream.citymobil.common.CurrencyUtil
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.citymobil.common.Text
import at.upstream.citymobil.common.base.BaseFragment
import at.upstream.citymobil.common.ui.DateSpinnerDialogFragment
import at.upstream.citymobil.common.ui.dateAndTimePickerDialog.FlexibleDateAndTimeDialog
import at.upstream.citymobil.common.ui.dialog.ContextMenuDialog
import at.upstream.citymobil.common.ui.dialog.OfferSelectionDialog
import at.upstream.citymobil.common.ui.dialog.SpinnerDialog
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.citymobil.feature.analytics.Analytics
import at.upstream.citymobil.feature.search.SearchOfferLocationActivity
import at.upstream.citymobil.feature.tickets.ValidityFormatter
import at.upstream.citymobil.feature.tickets.list.TicketViewModel
import at.upstream.citymobil.feature.user.login.LoginActivity
import at.upstream.citymobil.feature.user2.profile.ProfileActivity
import at.upstream.util.DateUtil
import at.upstream.util.Resource
import at.wienerlinien.wienmobillab.R

import core.app.base.extensions.TextChangeWatcher
import core.app.base.extensions.disposableDelegate
import at.upstream.core.common.hide
import at.upstream.core.common.hideKeyboard
import core.app.base.extensions.navigate
import core.app.base.extensions.navigateBack
import at.upstream.core.common.show
import at.upstream.core.common.showIf
import at.upstream.core.ui.contextmenu.ContextMenuListener
import core.app.base.extensions.ui.dialog.OfferSelectionListener
import core.app.base.feature.search.LocationType
import core.app.base.feature.search.source.location.LocationGroupSource
import core.app.base.feature.widget.spinner.SpinnerItemSource
import core.app.base.repository.BeamTicketRepository
import core.app.base.repository.BeamUserRepository

import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers

import java.text.Collator

import kotlinx.android.synthetic.main.fragment_buy_ticket.*

import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId

import timber.log.Timber

/**
 * Implements both dialog callbacks so the pickers it opens report back here. The valid-from picker
 * calls onDateTimeConfirmed or onDateSelected, and the birth date spinner calls
 * onDateSpinnerSubmit or onDateSpinnerCancel.
 */
class TicketBuyFragment : BaseFragment(), FlexibleDateAndTimeDialog.SelectionCallback,
    DateSpinnerDialogFragment.OnDateSpinnerListener {
    /**
     * Items behind the municipality spinner dialog. setupMunicipalities replaces them on every
     * bound offer, and the click handler in onViewCreated reads them by the index the dialog
     * returns.
     */
    private val municipalityRelay = SpinnerItemSource<StringItemReference>()
    /**
     * Start locations offered in the from-station spinner. setupStartLocation fills it with the
     * usable entries of the bound offer.
     */
    private val locationRelay = SpinnerItemSource<OfferLocationReference>()

    /**
     * Rebuilt on every institutions emission and handed to educationalInstitutionDialog. It is
     * cleared in onDestroyView together with the dialog.
     */
    private var educationalInstitutionListener: ContextMenuListener? = null

    /**
     * Rebuilt each time the via-station dialog opens. It is set to null when the bound offer has
     * no via choices and again in onDestroyView.
     */
    private var offerSelectionListener: OfferSelectionListener? = null

    /**
     * Obtained in onAttach from the activity's ViewModelProvider, so it is shared with any other
     * fragment of the same activity and outlives this view.
     */
    private lateinit var ticketViewModel: TicketViewModel
    /**
     * Taken from the App instance in onAttach; its ticketSubject is watched while the fragment is
     * resumed.
     */
    private lateinit var beamTicketRepository: BeamTicketRepository
    /**
     * Taken from the App instance in onAttach. Its customerSubject supplies the logged-in customer
     * to the checks, and its login state drives the confirm button.
     */
    private lateinit var beamUserRepository: BeamUserRepository

    private var educationalInstitutionDialog: ContextMenuDialog? = null
    private var offerDialog: OfferSelectionDialog? = null
    /**
     * Holds the offer list only when a response has more than one offer, which are the via-station
     * alternatives. It is null after a single-offer response and after resetAreaSelection, and
     * then the via dialog shows nothing.
     */
    private var offers: List<Offer>? = null
    /**
     * Null means no date has been chosen: loadOffers and saveTicketOfferData then use the current
     * time, and updateValidFromField shows the "now" label. handleOffer raises it to the offer's
     * earliest valid start.
     */
    private var selectedDateValidFrom: OffsetDateTime? = null
    /**
     * Starts as today. It is replaced by the spinner, by customer data or by saved purchase data,
     * and clearCustomerFields resets it to today.
     */
    private var dateOfBirth = LocalDate.now()

    private var selectedOffer: Offer? = null
    /**
     * Chosen municipality. Its id takes precedence over externalBookingReference when loadOffers
     * builds the request.
     */
    private var municipalityReference: StringItemReference? = null
    /**
     * Chosen departure and destination. Each falls back to defaultLocation in loadOffers and
     * saveTicketOfferData when unset.
     */
    private var fromLocation: OfferLocationReference? = null
    private var toLocation: OfferLocationReference? = null
    /**
     * Set once through setDefaultLocation when an offer needs both ends but no region is chosen.
     * The null check in handleOffer keeps this from repeating on every reload.
     */
    private var defaultLocation: OfferLocationReference? = null

    private var selectedInstitution: EducationalInstitution? = null
    /**
     * Copied from each handled offer and sent by loadOffers as the municipality id when no
     * municipality was picked.
     */
    private var externalBookingReference: String? = null
    /**
     * Reassigned on every loadOffers call and disposed in onDestroyView.
     */
    private var refreshOfferDisposable: Disposable by disposableDelegate()
    private var centerStationDisposable: Disposable by disposableDelegate()

    /**
     * True when the region radio button is checked, or when applyViaSettings forces region mode
     * because the offer needs both a start and an end location.
     */
    private var areaRegionSelected = false
    /**
     * True only after a multi-offer response in which every offer carries via print text. A
     * single-offer response resets it to false.
     */
    private var hasViaStation = false

    companion object {
        /**
         * Request codes passed to startActivityForResult and matched in onActivityResult. The two
         * location-search codes also tell setLocation which field to fill.
         */
        private const val REQUEST_CONFIRM_CREDENTIALS = 1
        private const val REQUEST_EDIT_CUSTOMER = 2
        private const val REQUEST_BUYING = 3
        private const val REQUEST_SEARCH_OFFER_LOCATION_FROM = 4
        private const val REQUEST_SEARCH_AREA_FROM = 5
        private const val REQUEST_SEARCH_AREA_TO = 6
    }

    /**
     * Describes how the valid-from picker is configured. dates is only set for date-list
     * validities, startMillis and endMillis are epoch-millisecond bounds for range modes, and
     * timeFixed marks a Date validity of exactly one day.
     */
    class PickerData(
        val pickerMode: PickerMode,
        val dates: LongArray? = null,
        val startMillis: Long = 0L,
        val endMillis: Long = 0L,
        val timeFixed: Boolean = false
    )
    /**
     * openDatePicker maps each mode to three dialog flags: range or individual dates, with or
     * without time, and fixed time. None disables the valid-from field in updateValidityFields.
     */
    enum class PickerMode {
        None, DateRangeWithTime, DateRange, DateIndividualWithSeparateTime, DateIndividualWithFixedTime
    }
    /**
     * The injection call runs before the view model lookup, which uses viewModelFactory. The
     * repositories are read from the same App instance.
     */
    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent().ticketComponent().inject(this)
        ticketViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get<TicketViewModel>(
            TicketViewModel::class.java)
        val app = requireActivity().application as App
        beamTicketRepository = app.beamTicketRepository
        beamUserRepository = app.beamUserRepository
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Resets the shared view model before leaving, because it is activity-scoped and would
        // otherwise still carry this purchase's offer and form data.
        val onBackPressedCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                ticketViewModel.resetState()
                this@TicketBuyFragment.navigateBack()
            }
        }
        requireActivity().onBackPressedDispatcher.addCallback(this, onBackPressedCallback)
    }

    /**
     * The layout supplies every synthetic view this class touches. None of them can be used before
     * onViewCreated.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_buy_ticket, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // combineLatest emits only after both the offer and the institution list have emitted,
        // then again on every change of either, so the institution dialog is rebuilt each time.
        destroyViewDisposables += Observables.combineLatest(
            ticketViewModel.offerSubject,
            ticketViewModel.educationalInstitutions
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { showEducationalInstitutions(it.first.value, it.second) }

        etIdentityCardNumber.addTextChangedListener(TextChangeWatcher {
            tilIdentityCardNumber.error = null
        })

        // Starts as buying for oneself. prefillCustomerData may uncheck it later when saved data
        // belongs to someone else.
        cbBuyTicketForMe.isChecked = true

        // The dialog reports a position, which is looked up in municipalityRelay.items;
        // selectMunicipality ignores the same item being picked again.
        etBuyTicketMunicipality.setOnClickListener {
            SpinnerDialog()
                .setAdapterAndCallback(municipalityRelay) { index ->
                    val item = municipalityRelay.items[index]
                    selectMunicipality(item) }
                .setTitleRes(R.string.ticket_community_hint)
                .show(childFragmentManager, "Municipalities")
        }
        // keeps clicks from reaching the views below the progress overlay
        flProgressOverlay.setOnClickListener { }

        // Only successful offers pass the filter, so a loading or failed offer never reaches
        // applyTicketOffer. Every later emission of either subject also reaches applyTicketOffer,
        // including the one saveTicketOfferData sends, and that emission loads offers again.
        destroyViewDisposables += Observable.combineLatest(
            ticketViewModel.ticketOfferDataSubject,
            ticketViewModel.offerSubject.filter { it is Resource.Success },
            BiFunction { ticketOfferData: Resource<TicketOfferData>, offer: Resource<Offer> ->
                Pair(ticketOfferData.value, offer.value)
            }
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { (ticketOfferData, offer) ->
                    applyTicketOffer(ticketOfferData, offer)
                },
                { error -> Timber.e(error) })
    }

    override fun onStart() {
        super.onStart()
        activity?.setTitle(R.string.ticket_detail_title)
    }

    /**
     * The subscription lives in pauseDisposables, so it only runs while the fragment is resumed. A
     * ticket whose status name is "booked" closes this screen, and any other value or an error
     * re-enables the confirm button.
     */
    override fun onResume() {
        super.onResume()

        pauseDisposables += beamTicketRepository.ticketSubject.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    if (it is Resource.Success &&
                        it.value.ticketStatus.name == "booked") {
                        activity?.onBackPressed()
                    } else {
                        tvBuyTicketConfirm.isEnabled = true
                    }
                },
                {
                    tvBuyTicketConfirm.isEnabled = true
                }
            )
    }

    /**
     * Resets the ticket repository so a returning screen does not see this purchase's ticket.
     * Dropping the dialogs and listeners releases their lambdas, which capture this fragment's
     * views.
     */
    override fun onDestroyView() {
        beamTicketRepository.reset()
        educationalInstitutionListener = null
        offerSelectionListener = null
        educationalInstitutionDialog = null
        offerDialog = null
        refreshOfferDisposable.dispose()
        centerStationDisposable.dispose()

        super.onDestroyView()
    }

    /**
     * userData is the id of the view that opened the picker; openDatePicker disabled that view, so
     * it is re-enabled here. Offers are reloaded for the new start date, and the field is
     * formatted with the current offer's validity.
     */
    override fun onDateTimeConfirmed(date: OffsetDateTime, userData: Int?) {
        if (userData != null) {
            view?.findViewById<View>(userData)?.isEnabled = true
        }
        selectedDateValidFrom = date
        loadOffers()
        updateValidFromField(date, selectedOffer?.validity)
    }

    /**
     * Only re-enables the initiating view; the chosen date arrives separately through
     * onDateTimeConfirmed.
     */
    override fun onDateSelected(userData: Int?) {
        if (userData != null) {
            view?.findViewById<View>(userData)?.isEnabled = true
        }
    }

    /**
     * The chosen birth date is only stored and shown here. It is sent later through
     * TicketOfferData or submitEnrollment.
     */
    override fun onDateSpinnerSubmit(date: LocalDate) {
        dateOfBirth = date
        updateDateOfBirthField()
    }

    override fun onDateSpinnerCancel() {
        // no-op
    }

    /**
     * Acts only on offers that need a matriculation number. A successful non-empty list builds the
     * picker and shows the student fields, while an empty list or an error shows the load error,
     * whose default action goes back. A loading resource does nothing.
     */
    private fun showEducationalInstitutions(offer: Offer?, resource: Resource<EducationalInstitutionResponse>) {
        if (offer == null) return
        if (offer.matriculationNumberRequired)
        {
            if (resource is Resource.Success) {
                if (!resource.value.items.isNullOrEmpty()) {
                val institutions =
                    resource.value.items?.map { ContextMenuDialog.ContextMenuItem(it.id, it.name) }
                        ?: emptyList()

                    // When an institution is picked it is stored. Its locationId becomes the
                    // destination; if the institution has none but region mode is active, a
                    // reference with a fixed id and the institution's label is used instead.
                    // Offers are then reloaded for that destination, and the choice is logged to
                    // analytics.
                    educationalInstitutionListener = object : ContextMenuListener {
                    override fun onContextItemClicked(item: ContextMenuDialog.ContextMenuItem) {
                        selectedInstitution = EducationalInstitution(item.itemId, item.label)

                        // singleOrNull yields null when no id matches or more than one item shares
                        // the id. In either case the destination is not taken from the
                        // institution.
                        val institution = resource.value.items!!.singleOrNull { it.id == item.itemId }
                        val locationId = institution?.locationId

                        if (locationId != null) {
                            toLocation = OfferLocationReference(locationId, item.label)
                            etAreaBuyTicketToStation.setText(item.label)
                        } else if (areaRegionSelected) {
                            toLocation = OfferLocationReference("0", item.label)
                            etAreaBuyTicketToStation.setText(item.label)
                        }

                        etEducationalInstitute.setText(item.label)
                        tilEducationalInstitute.error = null

                        etEducationalInstitute.clearFocus()
                        educationalInstitutionDialog?.dismiss()

                        loadOffers()

                        val bundle = Bundle()
                        bundle.putString("item_list_id", item.itemId)
                        bundle.putString(
                            "item_list_name",
                            "select_educational_institution: " + item.label
                        )
                        Analytics.logEvent("select_item", bundle)
                    }
                }

            // A new dialog replaces the old one on each emission. The click handler reads the
            // property at click time, so it always shows the latest dialog.
            educationalInstitutionDialog =
                ContextMenuDialog.newInstance(
                    Text.Res(R.string.label_educational_institute),
                institutions,
                    educationalInstitutionListener)

                etEducationalInstitute.setOnClickListener {
                        if (institutions.isNotEmpty()) {
                            educationalInstitutionDialog?.show(
                                requireActivity().supportFragmentManager,
                                ""
                            )
                        }
                    }

                    // Offers needing both a start and an end location are switched to region mode,
                    // with the center option disabled, before the student fields are shown.
                    applyViaSettings(offer)
                    tilEducationalInstitute.show()
                    tilMatriculationNumber.show()

                    dividerMatriculation.show()
                } else {
                    showError(null, R.string.error_load_educational_institutions)
                }
            } else if (resource is Resource.Error) {
                showError(null, R.string.error_load_educational_institutions)
            }
        }
    }

    /**
     * Runs on every combined emission and starts a new offer load. It copies the title, buyer
     * data, matriculation number, institution and price from the saved purchase data. The price
     * falls back to 0.0 when there is no saved offer. The confirm button stays disabled until
     * bindOffer enables it for a loaded offer, or until a location pick or a returning screen
     * enables it.
     */
    private fun applyTicketOffer(ticketOffer: TicketOfferData?, offer: Offer?) {
        loadOffers()

        tvBuyTicketTitle?.text = offer?.title ?: ""
        tvBuyTicketTitle?.contentDescription =
            AccessibilityUtil.formatForAccessibility(requireContext(), offer?.title) ?: ""

        prefillCustomerData()
        cbBuyTicketForMe?.setOnClickListener {
            updateBuyerFields()
        }
        addTextWatchers()
        etBuyTicketDateOfBirth?.setOnClickListener {
            openDateOfBirthPicker()
        }
        etBuyTicketDateOfBirth?.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                openDateOfBirthPicker()
            }
        }

        ticketOffer?.matriculationNumber?.let {
            etMatriculationNumber.setText(it)
            tilMatriculationNumber.error = null
        }

        ticketOffer?.educationalInstitution?.let {
            selectedInstitution = it
            etEducationalInstitute.setText(it.name)
            tilEducationalInstitute.error = null
        }

        tvPriceAmount?.text = CurrencyUtil.formatAmount(ticketOffer?.offer?.price ?: 0.0)
        tvPriceVat?.text = ticketOffer?.offer?.let {
            formatVat(it, requireContext())
        }

        updateLoginButtonText()
        tvBuyTicketConfirm?.isEnabled = false
        tvBuyTicketConfirm?.setOnClickListener { onConfirmClicked() }
    }

    /**
     * Logged-out users see a login label instead of the buy label; onConfirmClicked sends them to
     * LoginActivity in that case.
     */
    private fun updateLoginButtonText() {
        tvBuyTicketConfirm.setText(if (!isLoggedIn()) R.string.global_button_tologin else R.string.ticket_buy_title)
    }

    /**
     * Clears any birth date error, because the field now holds a value.
     */
    private fun updateDateOfBirthField() {
        etBuyTicketDateOfBirth.setText(DateUtil.formatLocalDate(requireContext(), dateOfBirth))
        tilBuyTicketDateOfBirth.error = null
    }

    /**
     * Shows valid-to only when the offer has a validTo, is not route based, and is not a one-day
     * Date validity. For example, Date with a duration of 1 DAY hides the row and 7 DAY shows it.
     * A DateTime validity has no duration, so the unit check is true and the row is shown.
     */
    private fun updateValidToField(offer: Offer) {
        val validity = offer.validity
        val validTo = offer.validTo
        val duration = (validity as? Validity.Date)
            ?.validityDuration
        if (validTo != null && offer.productType != Ticket.ProductType.ROUTE_BASED &&
            (duration?.unit != ValidityDuration.DurationUnit.DAY || duration.amount != 1L)
        ) {
            vgBuyTicketValidTo.show()
            etBuyTicketDateValidTo.setText(ValidityFormatter.formatValidity(requireContext(), validTo, validity))
        } else {
            vgBuyTicketValidTo.hide()
        }
    }

    /**
     * Called from bindOffer each time an offer needing both ends is bound. Picking a new from or
     * to station clears the via text, because the via choices depend on the pair of stations.
     */
    private fun setupAreaSection() {
        llValidArea.show()
        llAreaFromToStation.showIf(rbValidAreaRegion.isChecked)

        etAreaBuyTicketFromStation.setOnClickListener {
            etAreaBuyTicketViaStation.setText("")
            startLocationSearch(
                REQUEST_SEARCH_AREA_FROM,
                getString(R.string.ticket_area_search_departure_hint)
            )
        }

        etAreaBuyTicketToStation.setOnClickListener {
            etAreaBuyTicketViaStation.setText("")
            startLocationSearch(
                REQUEST_SEARCH_AREA_TO,
                getString(R.string.ticket_area_search_destination_hint)
            )
        }

        // Switching to center clears both stations and the offer list, then reloads. Switching to
        // region shows a zero price until both stations give a priced offer, and restores any
        // stations still held in fromLocation and toLocation.
        rgValidArea.setOnCheckedChangeListener { _, checkedId ->
            when (checkedId) {
                rbValidAreaCenter.id -> {
                    areaRegionSelected = false
                    llAreaFromToStation.hide()

                    resetAreaSelection()
                    loadOffers()
                }
                rbValidAreaRegion.id -> {
                    areaRegionSelected = true

                    tvPriceWithTaxUnreduced.hide()
                    tvPriceAmount.text = CurrencyUtil.formatAmount(0.0)
                    tvAreaFromToStation.text = getString(R.string.ticket_area_route)
                    llAreaFromToStation.show()

                    fromLocation?.let {
                        etAreaBuyTicketFromStation.setText(it.displayName)
                    }

                    toLocation?.let {
                        etAreaBuyTicketToStation.setText(it.displayName)
                    }
                }
            }
        }

        // The via field exists only when the last response offered several via alternatives;
        // otherwise the field is hidden and its listener dropped.
        if (hasViaStation) {
            setupViaStationField()
        } else {
            tilAreaBuyTicketViaStation.hide()
            offerSelectionListener = null
        }
    }

    /**
     * Clears stations, errors, zone text and the cached offers. loadOffers then falls back to
     * defaultLocation for both ends.
     */
    private fun resetAreaSelection() {
        fromLocation = null
        toLocation = null
        offers = null

        etAreaBuyTicketFromStation.setText("")
        tilAreaBuyTicketFromStation.error = null
        etAreaBuyTicketToStation.setText("")
        tilAreaBuyTicketToStation.error = null
        etAreaBuyTicketViaStation.setText("")
        tilAreaBuyTicketViaStation.error = null
        tilAreaBuyTicketViaStation.hide()
        tvBuyTicketZones.hide()
    }

    /**
     * Opens the via picker right away when nothing is chosen yet, so a multi-offer response
     * immediately asks the user for a choice.
     */
    private fun setupViaStationField() {
        tilAreaBuyTicketViaStation.show()

        if (etAreaBuyTicketViaStation.text.isNullOrEmpty()) {
            showViaStationDialog()
        }

        etAreaBuyTicketViaStation.setOnClickListener {
            showViaStationDialog()
        }
    }

    /**
     * Wraps a single location in a response so it follows the same path as a server response:
     * applyLocationResponse stores it as defaultLocation and reloads offers.
     */
    private fun setDefaultLocation() {
        applyLocationResponse(OfferLocationResponse(listOf(OfferLocation("0", "Wien"))))
    }

    /**
     * On selection, every cached offer's selectedVia is set so only the picked one is true.
     * handleOffer then binds it, and bindOffer shows its price because selectedVia is set.
     */
    private fun showViaStationDialog() {

        offerSelectionListener = object : OfferSelectionListener {
            override fun onOfferSelected(item: Offer) {
                offers?.forEach { it.selectedVia = it.offerId == item.offerId }
                etAreaBuyTicketViaStation.setText(item.viaPrintText)
                tilAreaBuyTicketViaStation.error = null
                offerDialog?.dismiss()

                selectedOffer = item
                handleOffer(item)
            }
        }

        // The dialog only opens when cached offers exist; after a single-offer response offers is
        // null, and nothing is shown.
        if (!offers.isNullOrEmpty()) {
            offerDialog = OfferSelectionDialog.newInstance(
                getString(R.string.offer_selection_dialog_head),
                offers!!,
                offerSelectionListener
            )
            offerDialog?.show(requireActivity().supportFragmentManager, "")
        } else {
            Timber.d("no offers available")
        }
    }

    /**
     * The valid-from date is clamped to the offer's earliest start. With a minimum of 10:00, a
     * chosen 09:00 becomes 10:00, a chosen 11:00 stays, and no choice becomes 10:00. The default
     * location is applied only while it is unset, which triggers one more reload.
     */
    private fun handleOffer(offer: Offer?) {
        if (offer == null) return

        val validity = offer.validity
        externalBookingReference = offer.externalBookingReference
        if (selectedDateValidFrom != null) {
            if ((offer.validity?.min?.isAfter(selectedDateValidFrom) == true)) {
                selectedDateValidFrom = offer.validity?.min
            }
        } else {
            selectedDateValidFrom = offer.validity?.min
        }

        if (offer.startLocationRequired && offer.endLocationRequired && !areaRegionSelected && defaultLocation == null) {
            setDefaultLocation()
        }

        updateValidityFields(validity)
        bindOffer(offer)
    }

    /**
     * Shows nothing until region mode has both stations. It is hidden again when the zone text is
     * missing, or when a via choice is required but not yet made.
     */
    private fun updateZoneText(zoneSequenceTextWithSpace: String?) {
        if (!areaRegionSelected || etAreaBuyTicketFromStation.text.isNullOrEmpty() ||
            etAreaBuyTicketToStation.text.isNullOrEmpty()) return

        if (zoneSequenceTextWithSpace.isNullOrEmpty() ||
            (hasViaStation && etAreaBuyTicketViaStation.text.isNullOrEmpty())) {
            tvBuyTicketZones.hide()
            return
        }

        tvBuyTicketZones.show()
        tvBuyTicketZones.text = getString(R.string.ticket_area_zones, zoneSequenceTextWithSpace)
    }

    /**
     * Location ids are parsed to integers; an unset or non-numeric id becomes null, and then the
     * default location's id is tried. Each call requests a fresh offer and replaces the previous
     * subscription to loadedOffers.
     */
    private fun loadOffers() {
        val selectedDate = selectedDateValidFrom ?: OffsetDateTime.now()
        val municipalityId: String? = municipalityReference?.id ?: externalBookingReference

        val fromLocationId = fromLocation?.id?.toIntOrNull() ?: defaultLocation?.id?.toIntOrNull()
        val toLocationId = toLocation?.id?.toIntOrNull() ?: defaultLocation?.id?.toIntOrNull()

        ticketViewModel.loadOffer(selectedDate, municipalityId, fromLocationId, toLocationId)

        refreshOfferDisposable = ticketViewModel
            .loadedOffers
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                // Loading shows the overlay and success hides it before the response is handled.
                // An error whose message is "time_error" gets its own text, and other errors use
                // the default showError action, which goes back.
                when (it) {
                    is Resource.Loading<*> -> showProgressOverlay(true)
                    is Resource.Success -> {
                        showProgressOverlay(false)
                        handleOfferResponse(it.value)
                    }
                    is Resource.Error -> if (it.error.message == "time_error") {
                        showError(null, R.string.ticket_time_error)
                    } else {
                        showError(it.error)
                    }
                }
            }
    }

    /**
     * Opens the profile's contact data in a mode that returns a result. REQUEST_EDIT_CUSTOMER then
     * refreshes the customer data and re-enables the confirm button.
     */
    private fun openProfileContactData(errorResId: Int? = null, errorCode: String? = null) {
        startActivityForResult(
            ProfileActivity.createIntent(
                requireContext(),
                "openContactData",
                returnResultsOnBack = true,
                errorMessage = errorResId,
                errorCode = errorCode
            ),
            REQUEST_EDIT_CUSTOMER
        )
    }

    /**
     * The unreduced price line is shown only when the offer provides one and hidden otherwise, so
     * a previous offer's value never remains visible.
     */
    private fun showPriceDetails(offer: Offer) {
        tvPriceAmount.text = CurrencyUtil.formatAmount(offer.price)
        tvPriceVat.text = formatVat(offer, requireContext())
        offer.priceWithTaxUnreduced?.let {
            tvPriceWithTaxUnreduced.show()
            tvPriceWithTaxUnreduced.text =
                getString(R.string.ticket_price_unreduced, it.toDouble())
        } ?: tvPriceWithTaxUnreduced.hide()
    }

    /**
     * Disables confirm to block double submission, then publishes the form before navigating so
     * the payment screen can read it from the shared view model. Without a selected offer, it
     * navigates up instead.
     */
    private fun proceedToPayment() {
        tvBuyTicketConfirm.isEnabled = false
        saveTicketOfferData()

        val offer = selectedOffer
        if (offer != null) {
            val bundle = Bundle()
            bundle.putString("currency", offer.currency)
            bundle.putDouble("value", offer.price)
            Analytics.logEvent("begin_checkout", bundle)

            navigate(R.id.action_buyTicketFragment_to_paymentOptionFragment)
        } else {
            Timber.d("showPaymentMethodsAndBuy: offer null")
            findNavController().navigateUp()
        }
    }

    /**
     * Municipalities are sorted by display name with the default locale's Collator, and the picker
     * row appears only when there is more than one. A previous choice that is not in the new list
     * gives index -1, so getOrNull returns null and the text is cleared.
     */
    private fun setupMunicipalities(
        identityCardNumberRequired: Boolean,
        municipalities: Map<String, String>
    ) {
        if (identityCardNumberRequired) {
            llIdentityCardNumber.show()
            val collator = Collator.getInstance()
            val items = municipalities
                .map { entry -> StringItemReference(entry.key, entry.value) }
                .sortedWith(compareBy(collator) { it.displayName })
            llMunicipality.showIf(items.size > 1)
            val index = items.indexOfFirst { it.id == municipalityReference?.id }
            municipalityRelay.update(items)
            etBuyTicketMunicipality.setText(items.getOrNull(index)?.displayName)
        } else {
            llIdentityCardNumber.hide()
            llMunicipality.hide()
        }
    }

    /**
     * Only start locations with both an id and a title are kept, sorted by id. An empty offer list
     * opens the location search limited to the offer's location group. A non-empty list with no
     * usable entries removes the click handler.
     */
    private fun setupStartLocation(offer: Offer) {
        tvAreaFromToStation.text = getString(R.string.ticket_startLocation_title)
        tilAreaBuyTicketToStation.hide()
        llAreaFromToStation.show()

        fromLocation?.let { etAreaBuyTicketFromStation.setText(it.displayName) }

        val locations = offer.startLocations
            .sortedWith(compareBy { it.properties?.id })
            .mapNotNull { (_, _, properties) ->
                val id = properties?.id
                val name = properties?.title
                if (id != null && name != null) {
                    OfferLocationReference(id.toString(), name)
                } else {
                    null
                }
            }

        if (offer.startLocations.isNullOrEmpty()) {
            etAreaBuyTicketFromStation.setOnClickListener {
                startActivityForResult(
                    SearchOfferLocationActivity.createIntent(
                        requireContext(),
                        LocationGroupSource(offer.startLocationLocationGroupId),
                        getString(R.string.ticket_area_search_departure_hint)
                    ),
                    REQUEST_SEARCH_OFFER_LOCATION_FROM
                )
            }
        } else {
            if (locations.isNotEmpty()) {
                etAreaBuyTicketFromStation.setOnClickListener {
                    SpinnerDialog()
                        .setAdapterAndCallback(locationRelay) { index ->
                            val item = locationRelay.items[index]
                            setLocation(item, REQUEST_SEARCH_OFFER_LOCATION_FROM)
                        }
                        .setTitleRes(R.string.ticket_from_station_hint)
                        .show(childFragmentManager, "FromStation")
                }
            } else {
                etAreaBuyTicketFromStation.setOnClickListener(null)
            }
        }

        locationRelay.update(locations)
    }

    /**
     * When the buyer must be the owner, the "for me" checkbox is disabled and greyed. Otherwise it
     * is only re-enabled, and its colors are left as they are.
     */
    private fun setBuyerOwnerState(buyerMustBeOwner: Boolean) {
        if (buyerMustBeOwner) {
            cbBuyTicketForMe.isEnabled = false
            cbBuyTicketForMe.compoundDrawableTintList = ContextCompat.getColorStateList(
                requireContext(),
                R.color.light_grey
            )
            tvBuyTicketForMe.setTextColor(
                ContextCompat.getColor(
                    requireContext(),
                    R.color.light_grey
                )
            )
        } else {
            cbBuyTicketForMe.isEnabled = true
        }
    }

    /**
     * Forces region mode for offers needing both ends, so the center option cannot be chosen and
     * the area checks in onConfirmClicked apply.
     */
    private fun applyViaSettings(offer: Offer) {
        if (offer.startLocationRequired && offer.endLocationRequired) {
            rbValidAreaCenter.isEnabled = false
            rbValidAreaRegion.isChecked = true
            tilAreaBuyTicketToStation.hide()
            areaRegionSelected = true
        }
    }

    /**
     * When checked, fills the fields from the logged-in customer, with a missing birth date
     * becoming today. When unchecked, restores the saved third-party data, unless that data equals
     * the customer's own name and birth date, in which case the fields are cleared. No saved data
     * also clears them.
     */
    private fun updateBuyerFields() {
        val userResource: Resource<Customer>? = beamUserRepository.customerSubject.value
        val customer: Customer? = userResource?.value

        if (cbBuyTicketForMe.isChecked) {
            if (isLoggedIn() && customer != null) {
                etBuyTicketFirstName.setText(customer.firstname)
                etBuyTicketLastName.setText(customer.lastname)
                dateOfBirth = customer.birthdate ?: LocalDate.now()
                updateDateOfBirthField()
            }
        } else {
            val customerOfferDataResource: Resource<TicketOfferData>? =
                ticketViewModel.ticketOfferDataSubject.value

            customerOfferDataResource?.value?.let {
                if (isLoggedIn() && it.firstname == customer?.firstname &&
                    it.lastname == customer?.lastname && dateOfBirth == customer?.birthdate
                ) {
                    clearCustomerFields()
                } else {
                    etBuyTicketFirstName.setText(it.firstname)
                    tilBuyTicketFirstName.error = null
                    etBuyTicketLastName.setText(it.lastname)
                    tilBuyTicketLastName.error = null
                    dateOfBirth = it.birthdate ?: dateOfBirth
                    etBuyTicketDateOfBirth.setText(
                        DateUtil.formatLocalDate(requireContext(), it.birthdate)
                    )
                    tilBuyTicketDateOfBirth.error = null
                }
            } ?: clearCustomerFields()
        }
        // The separate buyer fields are visible only when buying for someone else.
        vgBuyTicketFor.showIf(!cbBuyTicketForMe.isChecked)
    }

    private fun clearCustomerFields() {
        etBuyTicketFirstName.text?.clear()
        etBuyTicketLastName.text?.clear()
        dateOfBirth = LocalDate.now()
        etBuyTicketDateOfBirth.text?.clear()
    }

    /**
     * The search screen is opened without a location group, unlike the start-location search in
     * setupStartLocation.
     */
    private fun startLocationSearch(requestCode: Int, hint: String) {
        startActivityForResult(
            SearchOfferLocationActivity.createIntent(
                requireContext(),
                null,
                hint,
                LocationType.LOCATIONS
            ),
            requestCode
        )
    }

    /**
     * A reference equal to the current one returns early, without touching the field or reloading.
     * The area variants also re-enable confirm. Offers are reloaded only once both the from and to
     * fields hold text.
     */
    private fun setLocation(reference: OfferLocationReference?, requestType: Int) {
        when (requestType) {
            REQUEST_SEARCH_OFFER_LOCATION_FROM -> {
                if (fromLocation == reference) return

                fromLocation = reference
                tilAreaBuyTicketFromStation.error = null
                etAreaBuyTicketFromStation.setText(reference?.displayName)
            }

            REQUEST_SEARCH_AREA_FROM -> {
                if (fromLocation == reference) return

                fromLocation = reference
                tilAreaBuyTicketFromStation.error = null
                etAreaBuyTicketFromStation.setText(reference?.displayName)
                tvBuyTicketConfirm.isEnabled = true
            }

            REQUEST_SEARCH_AREA_TO -> {
                if (toLocation == reference) return

                toLocation = reference
                tilAreaBuyTicketToStation.error = null
                etAreaBuyTicketToStation.setText(reference?.displayName)
                tvBuyTicketConfirm.isEnabled = true
            }
        }

        if (!etAreaBuyTicketFromStation.text.isNullOrEmpty() && !etAreaBuyTicketToStation.text.isNullOrEmpty()) {
            loadOffers()
        }
    }

    /**
     * False when no customer is loaded. The address is only checked when the selected offer
     * requires one, while the required profile fields are always checked.
     */
    private fun hasValidCustomerAddress(): Boolean {
        val customer =
            beamUserRepository.customerSubject.value?.value

        return customer?.let {
            var customerAddressFilled = true
            if (selectedOffer?.addressRequired == true) {
                customerAddressFilled = it.hasAddress()
            }

            customerAddressFilled && it.isRequiredFieldsFilled()
        } ?: false
    }

    /**
     * True when the offer has no age limit and false when the customer has no birth date.
     * Otherwise the birth date plus the limit in years must fall after the limit's reference date.
     * For example, with a limit of 26, someone whose 26th birthday is after that date passes, and
     * someone whose birthday is on or before it fails.
     */
    private fun isAgeRequirementMet(): Boolean {
        val offer = selectedOffer
        val ageLessThan = offer?.ageLessThan ?: return true

        val birthdate = beamUserRepository.customerSubject.value?.value
            ?.birthdate ?: return false
        val adultDate = birthdate.plusYears(ageLessThan.value.toLong())
        return adultDate?.isAfter(ageLessThan.at.toLocalDate()) == true
    }

    private fun isLoggedIn(): Boolean {
        return beamUserRepository.isLoggedIn()
    }

    /**
     * Compares the form with the stored customer. With no customer loaded the stored names are
     * null and never equal the field text, so this returns true.
     */
    private fun isBuyerDataChanged(): Boolean {
        val customer =
            beamUserRepository.customerSubject.value?.value

        val prevFirstName = customer?.firstname
        val prevLastName = customer?.lastname
        val prevBirthDate = customer?.birthdate

        val firstName = etBuyTicketFirstName.text
        val lastName = etBuyTicketLastName.text
        return prevFirstName != firstName.toString() || prevLastName != lastName.toString() ||
            prevBirthDate != dateOfBirth
    }

    /**
     * No zip restriction means any address passes. Otherwise only the customer's first address is
     * checked, and a customer without an address fails.
     */
    private fun isZipAllowed(): Boolean {
        val zipOneOf = selectedOffer?.zipOneOf ?: emptyList()
        if (zipOneOf.isNullOrEmpty()) return true

        val customer = beamUserRepository.customerSubject.value?.value
        val address = customer?.customerAddresses?.firstOrNull() ?: return false

        return address.zip in zipOneOf
    }

    /**
     * Both answers continue to payment: yes first saves the typed names to the customer profile,
     * and no goes straight on.
     */
    private fun showSaveNamePrompt() {
        AlertDialog.Builder(requireContext())
            .setTitle(R.string.ticket_button_buy)
            .setMessage(R.string.ticket_save_name_prompt)
            .setPositiveButton(
                android.R.string.yes
            ) { _, _ -> saveCustomer(true) }
            .setNegativeButton(
                android.R.string.no
            ) { _, _ -> saveCustomer(false) }
            .show()
    }

    /**
     * Enables confirm and configures each section from the offer's flags: start location only,
     * both ends (area section), or neither. Each section that does not apply is hidden.
     */
    private fun bindOffer(offer: Offer) {
        tvBuyTicketConfirm.isEnabled = true
        setBuyerOwnerState(offer.buyerMustBeOwner)
        setupMunicipalities(offer.identityCardNumberRequired, offer.municipalities)
        if (offer.startLocationRequired && !offer.endLocationRequired) {
            setupStartLocation(offer)
        } else {
            llAreaFromToStation.hide()
        }

        if (offer.startLocationRequired && offer.endLocationRequired) {
            setupAreaSection()
        } else {
            llValidArea.hide()
        }

        updateZoneText(offer.zoneSequenceTextWithSpace)
        tvBuyTicketDescription.text = offer.descriptionShort
        updateValidFromField(selectedDateValidFrom, offer.validity)
        updateValidToField(offer)

        // With via alternatives, the price appears only once an offer has been picked in the via
        // dialog; before that, the zero price set by the area section stays.
        if (!hasViaStation || offer.selectedVia) {
            showPriceDetails(offer)
        }

        // A blank terms URL leaves the previous click handler on the terms view in place.
        if (offer.termsUrl.isBlank().not()) {
            tvBuyTicketTerms.setOnClickListener {
                openUrl(offer.termsUrl)
            }
        }
    }

    /**
     * route is true only when the offer needs both ends and region mode is off. Missing stations
     * fall back to defaultLocation. Publishing to ticketOfferDataSubject also makes the combined
     * stream in onViewCreated emit, which runs applyTicketOffer again.
     */
    private fun saveTicketOfferData() {
        selectedOffer?.let { offer ->
            val firstName = etBuyTicketFirstName.text.toString()
            val lastName = etBuyTicketLastName.text.toString()
            val birthDate = dateOfBirth
            val validFrom = selectedDateValidFrom ?: OffsetDateTime.now(ZoneId.systemDefault())
            val validTo = offer.validTo
            val municipality = municipalityReference
            val identityCardNumber = etIdentityCardNumber.text.toString()
            val locationFrom = fromLocation ?: defaultLocation
            val locationTo = toLocation ?: defaultLocation
            val route =
                (!areaRegionSelected) && offer.startLocationRequired && offer.endLocationRequired
            val customerAddress =
                beamUserRepository.customerSubject.value?.value?.customerAddresses?.firstOrNull()
            val matriculationNumber = etMatriculationNumber.text?.toString()
            val educationalInstitution = selectedInstitution
            val via = offer.viaPrintText
            val area = offer.zoneSequenceText

            val ticketOfferData = TicketOfferData(
                offer,
                firstName,
                lastName,
                birthDate,
                validFrom,
                validTo,
                identityCardNumber,
                municipality,
                locationFrom,
                locationTo,
                route,
                customerAddress,
                matriculationNumber,
                educationalInstitution,
                via,
                area
            )

            ticketViewModel.ticketOfferDataSubject.onNext(Resource.success(ticketOfferData))
        } ?: Timber.d("saveTicketOfferData: offer null")
    }

    /**
     * On yes, the loaded customer's names are overwritten and sent. Payment follows whether the
     * update succeeds or fails.
     */
    private fun saveCustomer(success: Boolean) {
        if (success) {
            beamUserRepository.customerSubject.value?.value?.let { customer ->
                with(customer) {
                    firstname = etBuyTicketFirstName.text.toString()
                    lastname = etBuyTicketLastName.text.toString()
                }
                val disposable = beamUserRepository.updateCustomer(customer)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { proceedToPayment() },
                        { proceedToPayment() }
                    )
                destroyViewDisposables += disposable
            }
        } else {
            proceedToPayment()
        }
    }

    /**
     * Branches are checked in order and only the first match runs, so the user sees one problem at
     * a time. Third-party buyer data is saved before leaving for login or the profile, so
     * prefillCustomerData can restore it afterwards. Students go through enrollment, which
     * continues to payment only on success.
     */
    private fun onConfirmClicked() {
        tvBuyTicketConfirm.hideKeyboard()

        when {
            !isLoggedIn() -> {
                if (!cbBuyTicketForMe.isChecked) {
                    saveTicketOfferData()
                }
                startActivityForResult(
                    Intent(
                        requireContext(),
                        LoginActivity::class.java
                    ), REQUEST_CONFIRM_CREDENTIALS
                )
            }
            !hasValidCustomerAddress() -> {
                if (!cbBuyTicketForMe.isChecked) {
                    saveTicketOfferData()
                }
                openProfileContactData()
            }
            !isAgeRequirementMet() -> {
                selectedOffer?.ageLessThan?.let {
                    val message = String.format(
                        requireContext().getString(R.string.offer_age_invalid),
                        it.value
                    )
                    SnackbarUtil.showError(requireView(), message)
                    tvBuyTicketConfirm.isEnabled = true
                }
            }
            !isZipAllowed() -> {
                val message = requireContext().getString(R.string.offer_zip_invalid)
                SnackbarUtil.showError(requireView(), message)
                tvBuyTicketConfirm.isEnabled = true
            }
            (selectedOffer?.municipalities?.size ?: 0) > 1 && etBuyTicketMunicipality.text.isNullOrEmpty() -> {
                tilBuyTicketMunicipality.error = getString(R.string.offer_municipality_error)
            }
            selectedOffer?.identityCardNumberRequired == true &&
                etIdentityCardNumber.text.isNullOrEmpty() -> {
                tilIdentityCardNumber.error = getString(R.string.offer_identitycard_error)
            }
            selectedOffer?.startLocationRequired == true &&
                selectedOffer?.endLocationRequired == false &&
                etAreaBuyTicketFromStation.text.isNullOrEmpty() -> {
                tilAreaBuyTicketFromStation.error =
                    getString(R.string.ticket_area_search_departure_error)
            }
            areaRegionSelected && etAreaBuyTicketFromStation.text.isNullOrEmpty() -> {
                tilAreaBuyTicketFromStation.error =
                    getString(R.string.ticket_area_search_departure_error)
            }
            areaRegionSelected && etAreaBuyTicketToStation.text.isNullOrEmpty() -> {
                tilAreaBuyTicketToStation.error =
                    getString(R.string.ticket_area_search_destination_error)
                // For student offers the destination comes from the institution, so the
                // institution field is flagged as well.
                if (selectedOffer?.matriculationNumberRequired == true) {
                    tilEducationalInstitute.error =
                        getString(R.string.offer_educational_institute_error)
                }
            }
            areaRegionSelected && hasViaStation && etAreaBuyTicketViaStation.text.isNullOrEmpty() -> {
                tilAreaBuyTicketViaStation.error = getString(R.string.ticket_area_via_error)
            }
            etBuyTicketFirstName.text.isNullOrEmpty() -> {
                tilBuyTicketFirstName.error = getString(R.string.offer_first_name_error)
            }
            etBuyTicketLastName.text.isNullOrEmpty() -> {
                tilBuyTicketLastName.error = getString(R.string.offer_last_name_error)
            }
            etBuyTicketDateOfBirth.text.isNullOrEmpty() -> {
                tilBuyTicketDateOfBirth.error = getString(R.string.offer_birth_date_error)
            }
            selectedOffer?.matriculationNumberRequired == true &&
                etEducationalInstitute.text.isNullOrEmpty() -> {
                tilEducationalInstitute.error =
                    getString(R.string.offer_educational_institute_error)
            }
            // The placeholder label counts as no institution chosen, even though the field is not
            // empty.
            selectedOffer?.matriculationNumberRequired == true &&
                etEducationalInstitute.text.toString() ==
                getString(R.string.select_option) -> {
                tilEducationalInstitute.error =
                    getString(R.string.offer_educational_institute_error)
            }
            selectedOffer?.matriculationNumberRequired == true &&
                etMatriculationNumber.text.isNullOrEmpty() -> {
                tilMatriculationNumber.error = getString(R.string.offer_matriculation_number_error)
            }
            selectedOffer?.matriculationNumberRequired == true -> {
                submitEnrollment()
            }
            // Buying for oneself with edited names or birth date asks whether to save them to the
            // profile first.
            cbBuyTicketForMe.isChecked && isBuyerDataChanged() -> {
                showSaveNamePrompt()
            }
            else -> {
                proceedToPayment()
            }
        }
    }

    /**
     * The enrollment is checked against the valid-from day, which is today when no date was
     * picked.
     */
    private fun submitEnrollment() {
        ticketViewModel.enroll(
            dateOfBirth,
            etMatriculationNumber.text?.toString(),
            selectedInstitution?.id,
            (selectedDateValidFrom ?: OffsetDateTime.now(ZoneId.systemDefault())).toLocalDate()
        )

        // A new subscription is added on every call, and it lives only until the fragment pauses.
        pauseDisposables += ticketViewModel.enrollmentResult
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                when (it) {
                    is Resource.Success -> proceedToPayment()
                    is Resource.Error -> handleBuyError(it.error)
                }
            }
    }

    /**
     * Maps the error code to a message resource. For VALIDATION_ERROR, the first field carrying an
     * error decides the message. For example, field "body.zip" with code NOT_VALID gives
     * error_enrollment_zip. Unknown combinations return null, and a log line is written if a field
     * was involved.
     */
    private fun mapEnrollmentError(errorResponse: EnrollmentErrorResponse?): Int? {
        var customMessage: Int? = null
        var errorField: EnrollmentErrorField? = null

        when (errorResponse?.error?.code) {
            "INVALID_ENROLLMENT" -> customMessage = R.string.error_enrollment_not_enrolled
            "INVALID_REQUEST" -> customMessage = R.string.error_enrollment_validation_error
            "VALIDATION_ERROR" -> {
                val field = errorResponse!!.fields.firstOrNull { it.error != null }
                errorField = field
                when (field?.error?.code) {
                    "VALIDATION_FORMAT" -> {
                        customMessage =
                            R.string.error_enrollment_matriculation_number_format_invalid
                    }
                    "NOT_FOUND" -> {
                        customMessage =
                            R.string.error_enrollment_matriculation_number_not_found
                    }
                    "NOT_VALID" -> {
                        when (field!!.name) {
                            "body.lastName" ->
                                customMessage = R.string.error_enrollment_lastname
                            "body.birthdate" ->
                                customMessage = R.string.error_enrollment_birthdate
                            "body.firstName" ->
                                customMessage = R.string.error_enrollment_firstname
                            "body.zip" -> customMessage = R.string.error_enrollment_zip
                        }
                    }
                }
            }
        }

        if (customMessage == null && errorField != null) {
            Timber.d("EnrollmentErrorResponse - no custom message specified: $errorResponse")
        }

        return customMessage
    }

    /**
     * Starts with a generic buy error. Enrollment errors replace it with the mapped message, which
     * may be null. Profile-related errors also open the contact data screen. The empty doOnError
     * keeps the user on this screen, and the error is cleared in the view model afterwards.
     */
    private fun handleBuyError(error: Throwable) {
        var errorMsg: Int? = R.string.error_beam_5042
        var errorCode: String? = null

        if (error is ErrorTypeException && error.response is EnrollmentErrorResponse) {
            errorCode = (error.response as EnrollmentErrorResponse).error.code
            errorMsg = mapEnrollmentError(error.response as EnrollmentErrorResponse)
            if ((error.response as EnrollmentErrorResponse).hasProfileErrors()) {
                openProfileContactData(errorMsg, errorCode)
            }
        }

        showError(error, errorMsg, {}, errorCode)
        ticketViewModel.clearError()
    }

    /**
     * A null message resource falls back to the default error text. Unless the caller passes its
     * own doOnError, the snackbar receives a back navigation as its action.
     */
    private fun showError(
        error: Throwable?,
        errorMsgRes: Int? = null,
        doOnError: () -> Unit = { activity?.onBackPressed() },
        errorCode: String? = null
    ) {
        val fallbackMessage = errorMsgRes ?: R.string.error_defaultError
        // the throwable details are only shown in development builds
        val throwable = if (FlavorHelper.isDevelopmentFlavor()) error else null
        SnackbarUtil.showThrowableError(requireView(), throwable, fallbackMessage, errorCode, doOnError)
    }

    /**
     * Picking the same item again is ignored; a new municipality clears its error and reloads
     * offers.
     */
    private fun selectMunicipality(item: StringItemReference?) {
        if (municipalityReference == item) return
        municipalityReference = item

        tilBuyTicketMunicipality.error = null
        loadOffers()
    }

    /**
     * A single offer is bound directly, with no via choice, and its view is tracked with the
     * category whose id matches the offer's first category. With several offers, the previous
     * choice is kept if exactly one offer has the same via and zone text; otherwise the first
     * offer is used. An empty list makes all() true and leaves offer null, so handleOffer returns
     * without binding.
     */
    private fun handleOfferResponse(response: OfferResponse) {
        val offers = response.offers
        var offer: Offer?
        var category: String? = null
        if (offers?.size == 1) {
            offer = offers.firstOrNull()
            selectedOffer = offer
            this.offers = null
            hasViaStation = false
            handleOffer(offer)
            category = response.categories
                ?.firstOrNull { it.id == offer?.categories?.firstOrNull() }
                ?.name
            ticketViewModel.trackOfferView(category, offer)
        } else {
            this.offers = offers
            hasViaStation = offers?.all { !it.viaPrintText.isNullOrEmpty() } == true
            offer = offers?.singleOrNull {
                it.viaPrintText == selectedOffer?.viaPrintText &&
                    it.zoneSequenceText == selectedOffer?.zoneSequenceText
            }

            offer ?: run { offer = offers?.firstOrNull() }
            selectedOffer = offer
            handleOffer(offer)
        }
    }

    /**
     * A validity with no choice (None mode) disables the valid-from field and removes its click
     * handler. The valid-to field is always disabled because it is derived from the offer.
     */
    private fun updateValidityFields(validity: Validity?) {
        if (validity == null) return
        val pickerData = createPickerData(validity)

        if (pickerData.pickerMode === PickerMode.None) {
            tilBuyTicketDateValidFrom.isEndIconVisible = false
            tilBuyTicketDateValidFrom.isEnabled = false
            etBuyTicketDateValidFrom.setOnClickListener(null)
        } else {
            tilBuyTicketDateValidFrom.isEndIconVisible = true
            tilBuyTicketDateValidFrom.isEnabled = true
            etBuyTicketDateValidFrom.setOnClickListener {
                openDatePicker(etBuyTicketDateValidFrom, pickerData)
            }
        }
        tilBuyTicketDateValidTo.isEnabled = false
    }

    /**
     * Equal min and max are tested first, so any validity with a single possible start gets no
     * picker whatever its type. Date lists pass every date as epoch milliseconds. Date and
     * DateTime pass their min and max as bounds, and a one-day Date duration sets timeFixed.
     */
    private fun createPickerData(validity: Validity?): PickerData {
        return when {
            validity?.min == validity?.max -> {
                PickerData(PickerMode.None)
            }
            validity is Validity.DateList -> {
                val data = validity.dates
                    .map {
                        it.toInstant()
                            .toEpochMilli()
                    }
                    .toLongArray()
                PickerData(PickerMode.DateIndividualWithFixedTime, data)
            }
            validity is Validity.Date -> {
                PickerData(
                    PickerMode.DateRange,
                    startMillis = validity.min.toInstant()
                        .toEpochMilli(),
                    endMillis = validity.max.toInstant()
                        .toEpochMilli(),
                    timeFixed = validity.validityDuration.unit == ValidityDuration.DurationUnit.DAY &&
                        validity.validityDuration.amount == 1L
                )
            }
            validity is Validity.DateTime -> {
                PickerData(
                    PickerMode.DateRangeWithTime,
                    startMillis = validity.min.toInstant()
                        .toEpochMilli(),
                    endMillis = validity.max.toInstant()
                        .toEpochMilli()
                )
            }
            else -> {
                PickerData(PickerMode.None)
            }
        }
    }

    /**
     * Disables the initiating view until a callback re-enables it with the id passed as userData.
     * No chosen date is passed as 0. timeFixed switches the title to the "valid on" wording.
     */
    private fun openDatePicker(initiatingView: View, dialogData: PickerData) {
        val isDateRange: Boolean
        val isWithTime: Boolean
        val isFixedTime: Boolean

        when (dialogData.pickerMode) {
            PickerMode.DateRangeWithTime -> {
                isDateRange = true
                isWithTime = true
                isFixedTime = false
            }
            PickerMode.DateRange -> {
                isDateRange = true
                isWithTime = false
                isFixedTime = false
            }
            PickerMode.DateIndividualWithSeparateTime -> {
                isDateRange = false
                isWithTime = true
                isFixedTime = false
            }
            PickerMode.DateIndividualWithFixedTime -> {
                isDateRange = false
                isWithTime = false
                isFixedTime = true
            }
            PickerMode.None -> {
                Timber.d("Unsupported time picker mode ${dialogData.pickerMode}")
                return
            }
        }

        initiatingView.isEnabled = false

        val selectedMillis = selectedDateValidFrom?.toInstant()?.toEpochMilli() ?: 0L

        val dateTimePicker = FlexibleDateAndTimeDialog.newInstance(
            if (dialogData.timeFixed)
                R.string.ticket_valid_on_title else R.string.ticket_valid_from_title,
            isDateRange,
            isWithTime,
            dialogData.dates,
            isFixedTime,
            dialogData.startMillis,
            dialogData.endMillis,
            selectedMillis,
            initiatingView.id,
            false
        )
        // Not cancelable, so the dialog can only close through a callback, and that callback
        // re-enables the initiating view.
        dateTimePicker.setCancelable(false)
        dateTimePicker.setCallback(this)
        activity?.supportFragmentManager?.let { dateTimePicker.show(it, "") }
    }

    private fun openUrl(url: String?) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    /**
     * Cancelling login leaves the screen. A successful login or profile edit refreshes the buyer
     * fields; a successful profile edit also re-enables confirm.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            REQUEST_CONFIRM_CREDENTIALS -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        prefillCustomerData()
                        updateLoginButtonText()
                    }
                    Activity.RESULT_CANCELED -> {
                        activity?.onBackPressed()
                        prefillCustomerData()
                    }
                }
            }
            REQUEST_EDIT_CUSTOMER -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        prefillCustomerData()
                        tvBuyTicketConfirm.isEnabled = true
                    }
                }
            }
            REQUEST_BUYING -> {
                when (resultCode) {
                    Activity.RESULT_OK -> activity?.onBackPressed()
                    else -> tvBuyTicketConfirm.isEnabled = true
                }
            }
            REQUEST_SEARCH_OFFER_LOCATION_FROM -> {
                when (resultCode) {
                    Activity.RESULT_OK -> setLocation(
                        data?.getParcelableExtra<OfferLocationReference>("extra_result"),
                        requestCode
                    )
                }
            }
            REQUEST_SEARCH_AREA_FROM -> {
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        setLocation(
                            data?.getParcelableExtra<OfferLocationReference>("extra_result"),
                            requestCode
                        )

                        // After the departure is picked in the area search, the destination search
                        // opens automatically while no destination is set, unless the offer is for
                        // students, whose destination comes from the institution. With no selected
                        // offer, the comparison with false fails and nothing opens.
                        if (etAreaBuyTicketToStation.text.isNullOrEmpty() &&
                            selectedOffer?.matriculationNumberRequired == false
                        ) {
                            startLocationSearch(
                                REQUEST_SEARCH_AREA_TO,
                                getString(R.string.ticket_area_search_destination_hint)
                            )
                        }
                    }
                }
            }
            REQUEST_SEARCH_AREA_TO -> {
                when (resultCode) {
                    Activity.RESULT_OK -> setLocation(
                        data?.getParcelableExtra<OfferLocationReference>("extra_result"),
                        requestCode
                    )
                }
            }
        }
    }

    /**
     * Each watcher clears its field's error as soon as the user edits it.
     */
    private fun addTextWatchers() {
        etBuyTicketFirstName.doAfterTextChanged {
            tilBuyTicketFirstName.error = null
        }
        etBuyTicketLastName.doAfterTextChanged {
            tilBuyTicketLastName.error = null
        }

        etMatriculationNumber.doAfterTextChanged {
            tilMatriculationNumber.error = null
        }
    }

    /**
     * The keyboard is hidden first because this also opens on focus. The spinner gets the current
     * birth date and today.
     */
    private fun openDateOfBirthPicker() {
        etBuyTicketDateOfBirth.hideKeyboard()

        val today = LocalDate.now()
        val dateSpinnerDialog = DateSpinnerDialogFragment.newInstance(
            dateOfBirth ?: today,
            today
        )
        dateSpinnerDialog.setCancelable(false)
        dateSpinnerDialog.setListener(this)
        activity?.supportFragmentManager?.let { dateSpinnerDialog.show(it, "") }
    }

    /**
     * With saved purchase data, "for me" is checked when the offer forces the buyer to be the
     * owner, or when the saved name and birth date match the logged-in customer. updateBuyerFields
     * then fills the fields to match either way.
     */
    private fun prefillCustomerData() {
        val ticketOfferData: TicketOfferData? =
            ticketViewModel.ticketOfferDataSubject.value?.value
        when (ticketOfferData) {
            null -> Unit
            else -> {
                val customer: Customer? = beamUserRepository.customerSubject.value?.value
                cbBuyTicketForMe.isChecked =
                    (
                        selectedOffer?.buyerMustBeOwner == true ||
                            (
                                isLoggedIn() && ticketOfferData.firstname == customer?.firstname &&
                                    ticketOfferData.lastname == customer?.lastname &&
                                    dateOfBirth == customer?.birthdate
                                )
                        )
            }
        }

        updateBuyerFields()
    }

    /**
     * The overlay's empty click listener set in onViewCreated stops touches from reaching the form
     * while it is shown.
     */
    private fun showProgressOverlay(visible: Boolean) {
        flProgressOverlay.showIf(visible)
    }

    /**
     * No chosen date or a "now" validity shows the "now" label. A one-day Date validity uses the
     * "valid on" hint, and every other validity uses "valid from", both with the formatted date.
     */
    private fun updateValidFromField(selectedDate: OffsetDateTime?, validity: Validity?) {
        if (selectedDate == null || validity is Validity.Now) {
            etBuyTicketDateValidFrom.setText(R.string.ticket_valid_now_title)
            etBuyTicketDateValidFrom.setHint(R.string.ticket_valid_from_title)
        } else {
            if ((validity as? Validity.Date)
                ?.validityDuration
                ?.let { it.unit == ValidityDuration.DurationUnit.DAY && it.amount == 1L } == true
            ) {
                etBuyTicketDateValidFrom.setHint(R.string.ticket_valid_on_title)
                etBuyTicketDateValidFrom.setText(
                    ValidityFormatter.formatValidity(requireContext(), selectedDate, validity)
                )
            } else {
                etBuyTicketDateValidFrom.setHint(R.string.ticket_valid_from_title)
                etBuyTicketDateValidFrom.setText(
                    ValidityFormatter.formatValidity(requireContext(), selectedDate, validity)
                )
            }
        }
    }

    /**
     * The first location becomes defaultLocation, which loadOffers and saveTicketOfferData use for
     * any unset end, and offers are reloaded right away.
     */
    private fun applyLocationResponse(response: OfferLocationResponse) {
        defaultLocation = OfferLocationReference(
            response.locations?.first()?.id ?: "",
            response.locations?.first()?.name ?: ""
        )

        loadOffers()
    }
}
