/*
 * Builds the route input panel: an origin field and a destination field with live address search,
 * a time selector, earlier and later paging tabs and a show-results button, all bound to state
 * held in UiRepository and RouteViewModel. onViewCreated does the wiring. It fills both fields
 * from the stored locations and builds a SearchRepository from the favorite, history and API
 * providers. It gives each field its own result controller and search stream, and subscribes to
 * the location, time, tab, paging and route streams, adding the Rx subscriptions to
 * destroyViewTasks. Focus changes on either field feed two BehaviorSubjects, and their combination
 * hides the time row and the home chrome while the user types. Focus listeners are attached in
 * onStart and removed in onStop, permission requests go through an ActivityResult launcher, and
 * the date picker reports back through onActivityResult with request code 1001.
 */
package at.upstream.citymobil.feature.route.input

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.widget.EditText
import android.widget.ProgressBar
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.api.factory.LocationFactory
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.AddressUtil
import at.upstream.citymobil.common.LocationUtil
import at.upstream.citymobil.common.ListAccessibility
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import app.binding.RouteInputBinding
import at.upstream.citymobil.db.UpstreamDatabase
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.datepicker.RouteDatePickerActivity
import at.upstream.citymobil.feature.search.StationSearchResultController
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.citymobil.feature.search.result.providers.FavoriteSearchProvider
import at.upstream.citymobil.feature.search.result.providers.HistorySearchProvider
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.model.ui.FeatureUiModel
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.util.DateUtil
import at.upstream.core.common.Optional
import at.upstream.core.common.RecyclerViewUtil
import at.upstream.core.common.Resource
import at.upstream.core.common.hasValue
import at.upstream.core.common.hide
import at.upstream.core.common.hideKeyboard
import at.upstream.core.common.setVisible
import at.upstream.core.common.setVisibleOrInvisible
import at.upstream.core.common.show
import at.upstream.core.common.showKeyboard
import at.upstream.core.common.valueOrNull
import at.upstream.core.ui.UnderlineTextView
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.search.SearchActionListener
import at.upstream.search.SearchResultViewModel
import at.upstream.search.SearchUtil
import at.upstream.search.epoxy.SearchResultController
import at.upstream.search.providers.ApiSearchProvider
import at.wienerlinien.wienmobillab.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import at.upstream.core.common.base.ViewBindingFragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import app.support.ImeDoneListener
import app.support.LocationApi
import app.support.SearchRepository
import app.history.saveToHistory
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit
import javax.inject.Inject

@AndroidEntryPoint(ViewBindingFragment::class)
class RouteInputFragment : Hilt_RouteInputFragment<RouteInputBinding>() {

    companion object {
        /**
         * Gives the fragment an empty arguments Bundle; nothing is passed in, because every input
         * is read from the injected repositories and view models.
         */
        fun newInstance(): RouteInputFragment {
            return RouteInputFragment().apply {
                arguments = Bundle()
            }
        }
    }

    /**
     * Assigned in onViewCreated and removed from focusHandler in onDestroyView, so onDestroyView
     * depends on onViewCreated having set it.
     */
    lateinit var focusNextElementRunnable: Runnable
    /**
     * Both controllers are created in onViewCreated, one for the origin results list and one for
     * the destination list; the search-click handlers call them later.
     */
    lateinit var searchResultControllerFrom: SearchResultController
    lateinit var searchResultControllerTo: SearchResultController


    /**
     * Not injected: onViewCreated builds it from the three providers, and it must be assigned
     * before setupSearch hands it to SearchUtil.searchAddresses.
     */
    lateinit var searchUseCase: SearchRepository

    /**
     * Its events subject receives STATE_COLLAPSED whenever a search result is committed in
     * createSearchListener.
     */
    @Inject
    lateinit var bottomSheetRepository: RouteProgressState
    @Inject
    lateinit var mapRepository: MapRepository
    @Inject
    lateinit var uiRepository: UiRepository
    @Inject
    lateinit var tooltipHandler: TooltipManager
    @Inject
    lateinit var locationSearchApi: LocationApi
    @Inject
    lateinit var favoriteSearchProvider: FavoriteSearchProvider
    @Inject
    lateinit var historySearchProvider: HistorySearchProvider
    @Inject
    lateinit var favoriteRepository: FavoriteRepository
    @Inject
    lateinit var upstreamDatabase: UpstreamDatabase
    @Inject
    lateinit var locationFactory: LocationFactory

    /**
     * Activity-scoped, so paging, tab and route state is shared with the host activity;
     * searchViewModel is scoped to this fragment and holds the loading flag and search mode used
     * by the search providers.
     */
    private val routeViewModel: RouteViewModel by activityViewModels()
    private val searchViewModel: SearchResultViewModel by viewModels()

    /**
     * Focus flags of the two fields. They start as false, so the combineLatest in onViewCreated
     * emits at once and the time row is shown before any field gains focus.
     */
    private val fromHasFocus: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    private val toHasFocus: BehaviorSubject<Boolean> = BehaviorSubject.createDefault(false)
    /**
     * Main-looper handler that holds only the delayed focus runnable, so that onDestroyView can
     * cancel it.
     */
    private var focusHandler: Handler = Handler(Looper.getMainLooper())

    /**
     * Registered as a property initializer because registerForActivityResult has to be called
     * before the fragment is started.
     */
    private val permissionLauncher = registerForActivityResult(
        ActivityResultContracts.RequestMultiplePermissions()
    ) { permissions: Map<String, Boolean> ->
        val fineGranted = permissions.getOrDefault(
            Manifest.permission.ACCESS_FINE_LOCATION,
            false
        )
        // Fine location granted: the current-location model becomes the origin, and focus moves to
        // the next empty field; a coarse-only grant does not set the origin.
        if (fineGranted) {
            uiRepository.setFromLocation(FeatureUiModel.createDefault())
            focusLocationField()
            return@registerForActivityResult
        }
        val coarseGranted = permissions.getOrDefault(
            Manifest.permission.ACCESS_COARSE_LOCATION,
            false
        )
        // The settings dialog opens only when coarse was refused and the system would show no
        // rationale for either permission. For example, coarse granted but fine refused does
        // nothing here.
        if (!coarseGranted &&
            !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_COARSE_LOCATION) &&
            !shouldShowRequestPermissionRationale(Manifest.permission.ACCESS_FINE_LOCATION)
        ) {
            Timber.d("Location permission not granted")
            LocationUtil.showLocationPermissionDialog(requireActivity())
        }
    }

    private fun onEarlierTabClicked() {
        routeViewModel.loadEarlier()
    }

    private fun onLaterTabClicked() {
        routeViewModel.loadLater()
    }

    /**
     * Forwards a click to showResultsClicks only when uiRepository reports that results can be
     * shown; otherwise the click is ignored.
     */
    private fun onFavoriteToggled(view: View) {
        if (uiRepository.canShowResults()) {
            routeViewModel.showResultsClicks().onNext(Unit)
        }
    }

    /**
     * Sets the loading flag, which makes the ApiSearchProvider factory in onViewCreated build
     * createSearchRequest instead of createBasicSearchRequest for later queries, then calls
     * showGoogle(false) on the origin controller.
     */
    private fun onFromSearchClicked(view: View) {
        searchViewModel.setLoading(true)
        searchResultControllerFrom.showGoogle(false)
    }

    private fun onToSearchClicked(view: View) {
        searchViewModel.setLoading(true)
        searchResultControllerTo.showGoogle(false)
    }

    /**
     * Asks uiRepository to switch the locations, then focuses the first empty field without
     * opening the keyboard.
     */
    fun onClearLocationsClicked() {
        uiRepository.switchLocations()
        focusLocationField()
    }

    fun resetTime() {
        uiRepository.setTimeToNow()
    }

    /**
     * Hides the keyboard before dispatching back; when the host is not a ComponentActivity, the
     * back step is skipped.
     */
    private fun onBackClicked(binding: RouteInputBinding, view: View) {
        binding.ivBack.hideKeyboard()
        (activity as? ComponentActivity)?.onBackPressedDispatcher?.onBackPressed()
    }

    private fun onRequestLocationPermission(view: View) {
        requestLocationPermission()
    }

    private fun onEarlierTabTapped(view: View) {
        onEarlierTabClicked()
    }

    private fun onLaterTabTapped(view: View) {
        onLaterTabClicked()
    }

    private fun onDatePickerClicked(view: View) {
        openDatePicker()
    }

    private fun onResetClicked(view: View) {
        resetTime()
    }

    /**
     * Called from Rx subscribers. runOnUiThread keeps the view changes on the main thread, and
     * nothing runs when the fragment has no activity.
     */
    private fun setLoadingAnimation(showLoadingAnimation: Boolean) {
        activity?.runOnUiThread {
            updateProgressBars(this, showLoadingAnimation)
        }
    }

    /**
     * Shows exactly one of the two bars: the animated bar while loading, the static bar otherwise.
     */
    private fun updateProgressBars(fragment: RouteInputFragment, loading: Boolean) {
        with(fragment.binding) {
            animatedProgressBar.setVisibleOrInvisible(loading)
            staticProgressBar.setVisibleOrInvisible(!loading)
        }
    }

    private fun applyLoadingState(fragment: RouteInputFragment, loading: Boolean, tv: UnderlineTextView, pb: ProgressBar, tvOther: UnderlineTextView, vgTime: ViewGroup) {
        fragment.applyLoadingState(loading, tv, pb, tvOther, vgTime)
    }

    /**
     * While one paging direction loads, its label gives way to its spinner, and the opposite tab
     * and the time control are disabled, so no second request or time change can start mid-load.
     */
    fun applyLoadingState(loading: Boolean, tv: UnderlineTextView, pb: ProgressBar, tvOther: UnderlineTextView, vgTime: ViewGroup) {
        tv.setVisibleOrInvisible(!loading)
        pb.setVisible(loading)
        tvOther.isEnabled = !loading
        vgTime.isEnabled = !loading
    }


    /**
     * The earlier and later tabs and their dividers appear only on the PT tab; the now-divider is
     * recomputed too, because it depends on the same tab.
     */
    fun updateTabVisibility(tab: RouteViewModel.RouteTab) {
        binding.run {
            flEarlier.setVisible(tab == RouteViewModel.RouteTab.PT)
            flLater.setVisible(tab == RouteViewModel.RouteTab.PT)
            dividerEarlier.setVisible(tab == RouteViewModel.RouteTab.PT)
            dividerLater.setVisible(tab == RouteViewModel.RouteTab.PT)
            updateDividerVisibility()
        }
    }

    /**
     * Installs a custom clear icon. The text watcher keeps it visible only while the field has
     * focus and isLocationQueryValid accepts the text, so the current-location placeholder never
     * shows it. The attach listener sets the first state, and a click empties the field.
     */
    fun setupClearIcon(layout: TextInputLayout, currentLocation: BehaviorSubject<Optional<FeatureUiModel>>) {
        layout.setEndIconMode(TextInputLayout.END_ICON_CUSTOM)
        layout.setEndIconContentDescription(getString(R.string.clear_text_end_icon_content_description))
        layout.setEndIconDrawable(R.drawable.ic_close_small)
        layout.getEditText()?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                layout.setEndIconVisible(layout.hasFocus() && isLocationQueryValid(s.toString(), currentLocation))
            }
        })
        layout.addOnEditTextAttachedListener {
            updateClearIconVisibility(layout, this, currentLocation, it)
        }
        layout.setEndIconOnClickListener {
            clearText(layout, it)
        }
    }

    /**
     * Recomputes the icon when an edit text is attached; an unfocused layout always hides it.
     */
    private fun updateClearIconVisibility(layout: TextInputLayout, fragment: RouteInputFragment, currentLocation: BehaviorSubject<Optional<FeatureUiModel>>, attachedLayout: TextInputLayout) {
        var visible = false
        if (layout.hasFocus()) {
            val editText = attachedLayout.editText
            visible = fragment.isLocationQueryValid(editText?.text?.toString() ?: "null", currentLocation)
        }
        layout.setEndIconVisible(visible)
    }

    private fun clearText(layout: TextInputLayout, view: View) {
        layout.getEditText()?.text?.clear()
    }

    fun clearFocusListener(layout: TextInputLayout) {
        layout.getEditText()?.onFocusChangeListener = null
    }

    /**
     * The empty origin wins first, then the empty destination; when both are set, both fields lose
     * focus and the keyboard closes. For example, origin set and destination empty moves focus to
     * etLocationTo. The keyboard opens only when showKeyboard is true, which only the delayed
     * runnable in onViewCreated passes.
     */
    fun focusLocationField(showKeyboard: Boolean = false) {
        with(binding) {
            if (uiRepository.fromLocation().value is Optional.EmptyOptional<*>) {
                etLocationFrom.requestFocus()
                if (showKeyboard) {
                    etLocationFrom.showKeyboard()
                }
            } else if (uiRepository.toLocation().value is Optional.EmptyOptional<*>) {
                etLocationTo.requestFocus()
                if (showKeyboard) {
                    etLocationTo.showKeyboard()
                }
            } else {
                etLocationFrom.clearFocus()
                etLocationTo.clearFocus()
                etLocationFrom.hideKeyboard()
            }
        }
    }

    /**
     * onItemClick only previews a result: it writes the short address into the field and puts the
     * cursor at the end. onItemSelected commits it: it saves the item to history, hands its
     * location to onSelected, moves focus on, switches to the Route screen and collapses the
     * bottom sheet.
     */
    fun createSearchListener(editText: EditText, onSelected: (Feature?) -> Unit): SearchActionListener {
        return object : SearchActionListener {
            override fun onAction(searchDestination: Pair<BaseSearchActivity.SearchMode, SearchItemModel>) {}
            override fun onItemSelected(item: SearchItemModel) {
                item.saveToHistory(upstreamDatabase, favoriteRepository)
                onSelected(item.location)
                focusLocationField()
                uiRepository.setScreen(UiRepository.UiScreen.Route)
                bottomSheetRepository.events.onNext(BottomSheetBehavior.STATE_COLLAPSED)
            }
            override fun onItemClick(item: SearchItemModel) {
                val properties = item.location?.properties
                val text = properties?.toShortAddressString() ?: ""
                editText.setText(text)
                editText.setSelection(text.length)
            }
        }
    }

    /**
     * Requests nothing and shows no dialog. It sets current location as the origin only if fine
     * permission is already granted and no origin is stored, so a chosen origin is kept.
     */
    fun requestLocationIfGranted() {
        val fineGranted = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        ) == PackageManager.PERMISSION_GRANTED

        if (fineGranted && uiRepository.fromLocation().value is Optional.EmptyOptional<*>) {
            uiRepository.setFromLocation(FeatureUiModel.createDefault())
        }
    }

    /**
     * Replaces any focus listener already on the field; onStart calls this for both fields, and
     * onStop removes the listeners through clearFocusListener.
     */
    fun attachFocusListener(
        layout: TextInputLayout,
        currentLocation: BehaviorSubject<Optional<FeatureUiModel>>,
        resultsView: RecyclerView,
        hasFocusObservable: BehaviorSubject<Boolean>
    ) {
        layout.editText?.setOnFocusChangeListener { view: View, hasFocus: Boolean ->
            onLocationFocusChanged(
                this,
                currentLocation,
                layout,
                resultsView,
                hasFocusObservable,
                view,
                hasFocus
            )
        }
    }

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RouteInputBinding =
        { inflater, container, attach -> RouteInputBinding.inflate(inflater, container, attach) }



    /**
     * Swaps the current-location placeholder in and out. On focus, placeholder text backed by a
     * current-location model is cleared so the user can type. On blur, an empty field backed by
     * such a model gets the placeholder back in the lighter colour. Every call also updates the
     * clear icon and the results list, and pushes the focus flag.
     */
    private fun onLocationFocusChanged(
        fragment: RouteInputFragment,
        currentLocation: BehaviorSubject<Optional<FeatureUiModel>>,
        layout: TextInputLayout,
        resultsView: RecyclerView,
        hasFocusObservable: BehaviorSubject<Boolean>,
        view: View?,
        hasFocus: Boolean
    ) {
        // The focused view is cast to TextInputEditText, so the layout's edit text must be of that
        // type.
        val editText = view as TextInputEditText
        val query = editText.text.toString()

        val isValid = fragment.isLocationQueryValid(query, currentLocation)
        layout.setEndIconVisible(hasFocus && isValid)
        resultsView.setVisible(hasFocus)
        hasFocusObservable.onNext(hasFocus)

        if (hasFocus) {
            if (query == fragment.getString(R.string.route_location_current)) {
                val locationValue = currentLocation.value
                val model = locationValue?.valueOrNull()
                if (model?.useCurrentLocation == true) {
                    editText.setTextColor(ContextCompat.getColor(editText.context, R.color.standard_grey))
                    editText.setText("")
                }
            }
        } else {
            if (query == "") {
                val locationValue = currentLocation.value
                val model = locationValue?.valueOrNull()
                if (model?.useCurrentLocation == true) {
                    editText.setTextColor(ContextCompat.getColor(editText.context, R.color.standard_grey_50))
                    editText.setText(fragment.getString(R.string.route_location_current))
                }
            }
        }
    }


    /**
     * Builds one search stream per field. publish().autoConnect() shares one upstream between the
     * two subscribers below, so each query is run once. A query shorter than 3 characters clears
     * the loading flag, which puts the API provider back on basic requests.
     */
    fun setupSearch(
        editText: EditText,
        textInputLayout: TextInputLayout,
        resultsView: RecyclerView,
        controller: SearchResultController,
        currentLocation: BehaviorSubject<Optional<FeatureUiModel>>
    ) {
        val searchResultsObservable = SearchUtil.searchAddresses(
            editText,
            searchUseCase
        ) { query ->
            if (query.length < 3) {
                searchViewModel.setLoading(false)
            }
        }.publish().autoConnect()

        // Runs on every emission: it sets the progress bars, the accessibility item-count hint and
        // the controller's items.
        destroyViewTasks += searchResultsObservable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (result, query) ->
                setLoadingAnimation(result is Resource.Loading<*>)
                // A result without data, such as a loading or error resource, counts as 0 items
                // for the hint.
                val count = result.data?.size ?: 0
                ListAccessibility.setItemCountHint(
                    resultsView,
                    count,
                    R.plurals.accessibility_hint_list_item_name_generic
                )
                controller.setItems(
                    query,
                    result,
                    BaseSearchActivity.SearchMode.NONE,
                    searchViewModel.isGoogleSearch()
                )
            }

        // Sets the progress bars again only after 50 ms without a new emission, so the last state
        // of a burst is the one that stays.
        destroyViewTasks += searchResultsObservable
            .debounce(50L, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { (resource, _) ->
                setLoadingAnimation(resource is Resource.Loading<*>)
            }

        editText.setOnEditorActionListener(ImeDoneListener())
        setupClearIcon(textInputLayout, currentLocation)
        resultsView.addOnScrollListener(RecyclerViewUtil.createScrollListener())
        controller.adapter.registerAdapterDataObserver(
            RecyclerViewUtil.createAdapterDataObserver(resultsView)
        )
    }

    /**
     * Passes the stored time and arrival flag to the picker, or nulls when no time data exists;
     * the result comes back in onActivityResult under request code 1001.
     */
    fun openDatePicker() {
        val timeData = uiRepository.timeData().value
        val timeDataValue = timeData?.valueOrNull()
        val isArrival = timeDataValue?.isArrival
        val time = timeDataValue?.time
        val intent = RouteDatePickerActivity.createIntent(requireActivity(), time, isArrival)
        startActivityForResult(intent, 1001)
    }


    fun requestLocationPermission() {
        val currentState = ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_FINE_LOCATION
        )
        // Denied launches the request for both fine and coarse; the launcher callback then decides
        // the outcome.
        if (currentState == PackageManager.PERMISSION_DENIED) {
            permissionLauncher.launch(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION))
            return
        }
        if (currentState == PackageManager.PERMISSION_GRANTED) {
            // Berechtigung bereits erteilt, aktualisiere UI/State entsprechend
            uiRepository.setFromLocation(FeatureUiModel.createDefault())
            focusLocationField()
            return
        }
        ContextCompat.checkSelfPermission(
            requireContext(),
            Manifest.permission.ACCESS_COARSE_LOCATION
        )
    }
    /**
     * Only RESULT_OK for request 1001 changes the time; a cancelled picker leaves it as it was.
     * Missing extras fall back to time 0, not current time, and departure.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001) {
            if (resultCode == Activity.RESULT_OK) {
                val time = data?.getLongExtra("EXTRA_TIME", 0L) ?: 0L
                val isCurrentTime = data?.getBooleanExtra("EXTRA_IS_CURRENT_TIME", false) ?: false
                val isArrival = data?.getBooleanExtra("EXTRA_IS_ARRIVAL", false) ?: false
                uiRepository.setTime(isArrival, time, isCurrentTime)
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroyView() {
        // Cancels the pending focus runnable, so that it cannot reach the binding after the view
        // is gone.
        focusHandler.removeCallbacks(focusNextElementRunnable)
        super.onDestroyView()
    }

    /**
     * Keeps the home chrome hidden if either field still has focus, sets marker padding to the
     * route input's height, and attaches the focus listeners that onStop removes.
     */
    override fun onStart() {
        setHomeChromeVisible(!(binding.etLocationFrom.hasFocus() || binding.etLocationTo.hasFocus()))
        mapRepository.emitMarkerPadding(resources.getDimensionPixelSize(R.dimen.height_route_input_with_margin))

        attachFocusListener(
            layout = binding.tilLocationFrom,
            currentLocation = uiRepository.fromLocation(),
            resultsView = binding.rvResultsFrom,
            hasFocusObservable = fromHasFocus
        )

        attachFocusListener(
            layout = binding.tilLocationTo,
            currentLocation = uiRepository.toLocation(),
            resultsView = binding.rvResultsTo,
            hasFocusObservable = toHasFocus
        )

        super.onStart()
    }
    /**
     * The counterpart of onStart: it restores the home chrome and the home search bar padding and
     * detaches both focus listeners.
     */
    override fun onStop() {
        setHomeChromeVisible(true)
        mapRepository.emitMarkerPadding(resources.getDimensionPixelSize(R.dimen.height_home_search_bar_with_margin))

        clearFocusListener(binding.tilLocationFrom)
        clearFocusListener(binding.tilLocationTo)

        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.run {
            // Fills both fields from the stored locations and puts the cursor at the end; with no
            // stored location, the properties passed to getDisplayTitle are null.
            val properties = uiRepository.fromLocation().value?.valueOrNull()?.feature?.properties
            val fromTitle = AddressUtil.getDisplayTitle(properties)
            etLocationFrom.setText(fromTitle)
            etLocationFrom.setSelection(fromTitle.length)
            val toProperties = uiRepository.toLocation().value?.valueOrNull()?.feature?.properties
            val toTitle = AddressUtil.getDisplayTitle(toProperties)
            etLocationTo.setText(toTitle)
            etLocationTo.setSelection(toTitle.length)

            ivSwitchLocations.setOnClickListener { onClearLocationsClicked() }
            ivBack.setOnClickListener { onBackClicked(binding, it) }
            ivFromCurrLocation.setOnClickListener { onRequestLocationPermission(it) }
            tvEarlier.setOnClickListener { onEarlierTabTapped(it) }
            tvLater.setOnClickListener { onLaterTabTapped(it) }
            llChangeTime.setOnClickListener { onDatePickerClicked(it) }
            tvNow.setOnClickListener { onResetClicked(it) }
            vShowResults.setOnClickListener { onFavoriteToggled(it) }


            // Providers are listed as favorites, history, then API. The API request factory checks
            // searchViewModel.isLoading() on each query: true after a search-click handler set it,
            // false again after a query shorter than 3 characters.
            val providers = listOf(
                favoriteSearchProvider,
                historySearchProvider,
                ApiSearchProvider(locationSearchApi) { query ->
                    if (searchViewModel.isLoading()) {
                        locationFactory.createSearchRequest(query)
                    } else {
                        locationFactory.createBasicSearchRequest(query)
                    }
                }
            )
            // Must be assigned before the setupSearch calls below, which read it.
            searchUseCase = SearchRepository(providers)

            // Each controller gets a listener that writes its own side through setFromFeature or
            // setToFeature.
            searchResultControllerFrom = StationSearchResultController().apply {
                initialize(
                    rvResultsFrom,
                    createSearchListener(etLocationFrom) { feature ->
                        uiRepository.setFromFeature(feature)
                    },
                    etLocationFrom,
                    { onFromSearchClicked(it) }
                )
            }

            searchResultControllerTo = StationSearchResultController().apply {
                initialize(
                    rvResultsTo,
                    createSearchListener(etLocationTo) { feature ->
                        uiRepository.setToFeature(feature)
                    },
                    etLocationTo,
                    { onToSearchClicked(it) }
                )
            }

            setupSearch(
                editText = etLocationFrom,
                textInputLayout = tilLocationFrom,
                resultsView = rvResultsFrom,
                controller = searchResultControllerFrom,
                currentLocation = uiRepository.fromLocation()
            )
            setupSearch(
                editText = etLocationTo,
                textInputLayout = tilLocationTo,
                resultsView = rvResultsTo,
                controller = searchResultControllerTo,
                currentLocation = uiRepository.toLocation()
            )

            // Example: the origin field focused gives (true, false), so inputHasFocus is true; the
            // time row hides, the progress bar area shows and the home chrome is hidden.
            destroyViewTasks += Observables.combineLatest(fromHasFocus, toHasFocus).observeOn(AndroidSchedulers.mainThread()).subscribe {
                val inputHasFocus = it.first || it.second
                llTimeData.setVisible(!inputHasFocus)
                flProgressBar.setVisible(inputHasFocus)
                setHomeChromeVisible(!inputHasFocus)
            }
            // Every change of the stored origin rewrites the field's text, colour and content
            // description; stream errors are only logged.
            destroyViewTasks += uiRepository.fromLocation().observeOn(AndroidSchedulers.mainThread()).subscribe({
                setLocationText(etLocationFrom, R.string.accessibility_label_route_from_location, it.valueOrNull())
            }, { Timber.d(it) })
            destroyViewTasks += uiRepository.toLocation().observeOn(AndroidSchedulers.mainThread()).subscribe({
                setLocationText(etLocationTo, R.string.accessibility_label_route_to_location, it.valueOrNull())
            }, { Timber.d(it) })
            destroyViewTasks += uiRepository.timeData().observeOn(AndroidSchedulers.mainThread()).subscribe({
                setTimeData(it.valueOrNull())
            }, { Timber.d(it) })

            destroyViewTasks += routeViewModel.selectedTab().observeOn(AndroidSchedulers.mainThread()).subscribe({ tab ->
                updateTabVisibility(tab)
            }, { Timber.d(it) })

            // Runs in the view lifecycle scope, so it stops with the view. Start drives the
            // earlier spinner and End the later spinner; any other direction is ignored.
            viewLifecycleOwner.lifecycleScope.launch {
                routeViewModel.pagingState().collectLatest {
                    if (it.data == RouteViewModel.PagingDirection.Start) {
                        applyLoadingState(this@RouteInputFragment, it.isLoading(), tvEarlier, pbEarlier, tvLater, llChangeTime)
                    } else if (it.data == RouteViewModel.PagingDirection.End) {
                        applyLoadingState(this@RouteInputFragment, it.isLoading(), tvLater, pbLater, tvEarlier, llChangeTime)
                    }
                }
            }
            // The current-location button is selected when the origin is a concrete place; current
            // location and no origin both give false.
            destroyViewTasks += uiRepository.fromLocation().observeOn(AndroidSchedulers.mainThread()).subscribe({
                binding.ivFromCurrLocation.isSelected = it.valueOrNull()?.let { model ->
                    !model.useCurrentLocation
                } ?: false
            }, { Timber.d(it) })
            // it.first.first is the route resource inside the routes pair. The results button
            // shows only when routes have finished, as success or error, and showResultsEnabled is
            // true; a focus accessibility event then announces it. While loading it stays hidden.
            destroyViewTasks += Observables.combineLatest(routeViewModel.routes(), uiRepository.showResultsEnabled()).observeOn(AndroidSchedulers.mainThread()).subscribe {
                val routesState = it.first.first
                val directionsVisible = it.second

                when (routesState) {
                    is Resource.Success, is Resource.ErrorResource -> {
                        if (directionsVisible) {
                            vShowResults.show()
                            vShowResults.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
                        } else {
                            vShowResults.hide()
                        }
                    }
                    else -> {
                        vShowResults.hide()
                    }
                }
            }

            // Runs before the delayed focus is posted; if it fills the origin, the runnable can
            // move focus on to the destination.
            requestLocationIfGranted()

            // Fokus verzögert auf das erste leere Feld setzen und die Tastatur öffnen
            focusNextElementRunnable = Runnable {
                focusLocationField(showKeyboard = true)
            }

            // The runnable runs 200 ms later on the main thread, and onDestroyView cancels it if
            // the view goes first.
            focusHandler.postDelayed(focusNextElementRunnable, 200L)

            // The time-settings tooltip is attached to ivChangeTime only once the tab routes map
            // has any entry.
            destroyViewTasks += routeViewModel.tabRoutes().observeOn(AndroidSchedulers.mainThread()).subscribe({ routes ->
                if (routes.values.isNotEmpty()) {
                    tooltipHandler.attachTooltip(
                        Tooltips.Flow.routeSettingsGroup.key,
                        Tooltips.routeSettingsTooltip,
                        ivChangeTime
                    )
                }
            }, { Timber.d(it) })
        }
    }

    /**
     * False for blank text, and for the placeholder while the model uses current location; any
     * other text counts as a real query. Example: the placeholder with a model whose
     * useCurrentLocation is false gives true, because the text was typed.
     */
    fun isLocationQueryValid(
        query: String,
        currentLocation: BehaviorSubject<Optional<FeatureUiModel>>
    ): Boolean {
        val trimmed = query.isBlank()
        return when {
            trimmed -> false
            query != getString(R.string.route_location_current) -> true
            currentLocation.value?.valueOrNull()?.useCurrentLocation != true -> true
            else -> false
        }
    }

    /**
     * The host must be a HomeActivity or the cast throws. Visible shows the monitor container,
     * hides the transparent background and sets camera padding to the bottom sheet peek height;
     * hidden reverses both and sets padding to 0.
     */
    fun setHomeChromeVisible(visible: Boolean) {
        (requireActivity() as HomeActivity).setMonitorContainerVisible(visible)
        (requireActivity() as HomeActivity).setTransparentBackgroundVisible(!visible)
        val padding = if (visible) LockableBottomSheetBehavior.getPeekHeight(requireActivity()) else 0
        mapRepository.emitCameraPadding(padding)
    }

    /**
     * Three states: null gives an empty field in standard grey; current location gives the
     * placeholder in the lighter grey; a place gives its display name with the cursor at the end.
     * The content description is formatted with the final text, so screen readers hear the label
     * with the value.
     */
    fun setLocationText(
        textView: EditText,
        @StringRes contentDescription: Int,
        model: FeatureUiModel?
    ) {
        if (model == null) {
            textView.setTextColor(ContextCompat.getColor(textView.context, R.color.standard_grey))
            textView.setText("")
        } else {
            if (model.useCurrentLocation) {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.standard_grey_50))
                textView.setText(getString(R.string.route_location_current))
            } else {
                textView.setTextColor(ContextCompat.getColor(textView.context, R.color.standard_grey))
                val name = AddressUtil.getFeatureDisplayName(model.feature)
                textView.setText(name)
                textView.setSelection(name.length)
            }
        }
        textView.contentDescription = textView.context.getString(contentDescription, textView.text)
    }

    /**
     * The now-divider shows only outside the PT tab and only when time data holds a value.
     */
    fun updateDividerVisibility() {
        val tab = routeViewModel.selectedTab().value
        val timeData = uiRepository.timeData().value
        val isDividerVisible = (tab != RouteViewModel.RouteTab.PT) && timeData?.hasValue() == true
        binding.dividerNow.setVisible(isDividerVisible)
    }

    /**
     * Null or non-arrival time data shows the departure icon. The time text appears only for an
     * explicit time, meaning time is set and isCurrentTime is false, formatted from epoch
     * milliseconds; otherwise it is hidden.
     */
    fun setTimeData(timeData: UiRepository.TimeData?) {
        binding.run {
            if (timeData?.isArrival == true) {
                ivChangeTime.setImageResource(R.drawable.ic_time_of_arrival)
            } else {
                ivChangeTime.setImageResource(R.drawable.ic_time_of_departure)
            }

            val time = timeData?.time
            if (time != null && timeData.isCurrentTime == false) {
                val formattedTime = DateUtil
                    .formatDate(requireContext(), Date(time), DateUtil.DatePattern.MEDIUM_TIME)
                tvSelectedTime.text = formattedTime
                tvSelectedTime.show()
            } else {
                tvSelectedTime.hide()
            }
            updateDividerVisibility()
        }
    }

}
