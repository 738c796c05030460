/*
 * Shows one selected route in a lockable bottom sheet, with its details drawn by a Compose
 * RouteDetail and, in some cases, a floating button for route offers. onViewCreated sets up the
 * sheet's behavior and grapple callback. It then combines the view model's sorted routes with the
 * current endpoints, finds the route whose uuid matches and renders it. The callback is added in
 * onViewCreated and onResume and removed in onStop and onDestroyView, and lock changes are
 * observed from onResume. bindRouteOffers configures the button from loaded offers, and shareRoute
 * builds a share intent through RouteDetailExporter using the user's chosen time.
 */
package at.upstream.citymobil.feature.route.detail

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.compose.material3.Surface
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.nestedscroll.nestedScroll
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import api.BeamApi
import app.route.compose.RouteDetail
import at.upstream.citymobil.common.AddressUtil
import at.upstream.citymobil.common.DetailActionUtil
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import at.upstream.citymobil.config.FlavorHelper
import app.binding.RouteDetailListBinding
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.feature.route.detail.routeoffer.RouteOfferDialogFragment
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.createDisposableDelegate
import at.upstream.core.common.getOrNull
import at.upstream.core.common.observableToResource
import at.upstream.route.api.model.Route
import at.upstream.route.api.model.offer.RouteOffer
import at.upstream.interfaces.ticketing.Ticketing
import at.wienerlinien.wienmobillab.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.squareup.moshi.Moshi
import at.upstream.core.common.base.ViewBindingFragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import javax.inject.Inject
import androidx.compose.ui.platform.rememberNestedScrollInteropConnection
import offeractions.contentDescription
import offeractions.iconRes
import offeractions.open
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import io.reactivex.rxjava3.kotlin.plusAssign
import theme.AppTheme
import timber.log.Timber

/**
 * Hilt injects the fields below into this fragment. It uses ViewBindingFragment as the base, with
 * the RouteDetailListBinding produced by createBindingInflater.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class RouteDetailFragment : Hilt_RouteDetailFragment<RouteDetailListBinding>() {

    @Inject
    lateinit var uiRepository: UiRepository

    /**
     * The route progress state is shared by the grapple callback and by syncWithRepository in
     * onViewCreated.
     */
    @Inject
    lateinit var bottomSheetRepository: RouteProgressState

    @Inject
    lateinit var networkHelper: BeamApi

    @Inject
    lateinit var moshi: Moshi

    @Inject
    lateinit var ticketing: Ticketing

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> RouteDetailListBinding = RouteDetailListBinding::inflate

    /**
     * Assigned in onViewCreated. onResume, onStop and onDestroyView all dereference it, so they
     * must run after the view has been created.
     */
    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>
    private lateinit var bottomSheetCallback: LockableBottomSheetBehavior.GrappleSheetCallback

    /**
     * Scoped to the activity, so every fragment in the same activity sees the same routes,
     * endpoints and transport tab.
     */
    private val viewModel: RouteViewModel by activityViewModels()
    /**
     * A BehaviorSubject replays its latest status to later subscribers. onViewCreated sets it to
     * GONE.
     */
    private val offerSubject = BehaviorSubject.create<DetailActionUtil.DetailActionStatus>()

    /**
     * Holds the current offers subscription, so a new route can dispose the previous request
     * before starting another.
     */
    private var routeOffersTask: Disposable? = null

    /**
     * Backs exportRoute, which shareRoute assigns and onStop disposes.
     */
    private val exportRouteDelegate = createDisposableDelegate()
    private var exportRoute: Disposable by exportRouteDelegate

    override fun onDestroyView() {
        super.onDestroyView()
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onResume() {
        super.onResume()

        // Lock changes mutate the sheet behavior, so they are delivered on the main thread.
        pauseTasks += uiRepository.bottomSheetLockedChanges()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { isLocked ->
                bottomSheetBehavior.applyLockState(isLocked)
            }
        // Registered again on every resume, pairing with the removal in onStop.
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
    }

    override fun onStop() {
        super.onStop()
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
        // Releases the ComposeView's composition when the fragment stops.
        binding.viewBottomSheet.cvBottomSheet.disposeComposition()
        // Cancels a pending share export so that it cannot start an activity after the fragment
        // has stopped.
        exportRoute.dispose()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        // The RecyclerView takes no focus and does no nested scrolling. The route content is drawn
        // by the ComposeView, which joins the sheet's scrolling through a nested scroll interop
        // connection.
        val bottomSheetList = binding.viewBottomSheet.rvBottomSheet
        ViewUtils.removeFocus(bottomSheetList)
        bottomSheetList.isFocusable = false
        bottomSheetList.isFocusableInTouchMode = false
        bottomSheetList.isNestedScrollingEnabled = false

        val composeView = binding.viewBottomSheet.cvBottomSheet
        ViewUtils.show(composeView)

        // The cast throws ClassCastException if the layout's behavior is not a
        // LockableBottomSheetBehavior.
        bottomSheetBehavior = BottomSheetBehavior.from(binding.viewBottomSheet.contentLayout) as LockableBottomSheetBehavior<LinearLayout>
        bottomSheetCallback = LockableBottomSheetBehavior.GrappleSheetCallback(
            bottomSheetRepository, binding.viewBottomSheet.vBottomSheetGrapple, binding.viewBottomSheet.vBottomSheetGrappleBar
        )
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)
        bottomSheetBehavior.peekHeight = LockableBottomSheetBehavior.getPeekHeight(requireActivity())
        // Aligns the sheet with the shared progress state and the current lock flag, using
        // collapsed as the given starting state.
        bottomSheetBehavior.syncWithRepository(
            binding.viewBottomSheet.vBottomSheetGrapple,
            bottomSheetRepository,
            uiRepository.isBottomSheetLocked(),
            BottomSheetBehavior.STATE_COLLAPSED
        )

        // combineLatest emits once both streams have produced a value, then again whenever either
        // one changes. A failure in either stream is only logged.
        destroyViewTasks += Observables.combineLatest(
            viewModel.routesWithSort(),
            viewModel.endpoints()
        )
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (routesWithSort, endpoints) ->
                if (routesWithSort.first is Resource.Success) {
                    // Flattens every group of routes and takes the first whose uuid equals the
                    // current endpoint value. For example, with {A: [r1, r2], B: [r3]} and r3's
                    // uuid selected, data is r3. With no match nothing is rendered.
                    val data = routesWithSort.first.data
                        ?.values
                        ?.flatten()
                        ?.find { route ->
                            route.uuid == endpoints.getOrNull()
                        }

                    if (data != null) {
                        binding.viewBottomSheet.cvBottomSheet.setContent {
                            AppTheme {
                                Surface(
                                    modifier = Modifier.nestedScroll(rememberNestedScrollInteropConnection())
                                ) {
                                    // The share action captures this exact route instance.
                                    RouteDetail(data, shareRoute = {
                                        shareRoute(data)
                                    })
                                }
                            }
                        }

                        // Offers are loaded for Wienmobil builds or when the Bike tab is selected.
                        // Otherwise the start and end names from the view model go to
                        // onRouteEndpointsChanged.
                        if (FlavorHelper.isWienmobilBuild || (viewModel.transportTab().value == RouteViewModel.RouteTab.Bike)) {
                            bindRouteOffers(data)
                        } else {
                            onRouteEndpointsChanged(
                                viewModel.startName(data),
                                viewModel.endName(data)
                            )

                        }
                    }
                }

            }, Timber::d)

        val context = requireContext()
        bottomSheetList.layoutManager = LinearLayoutManager(context)
        bottomSheetList.setHasFixedSize(false)

        // Uses the current values of the from and to features. Either one may be null when no
        // successful value is present.
        val fromFeature = uiRepository.fromFeature().value?.getOrNull()?.feature
        val fromFeatureText = AddressUtil.getFeatureDisplayName(fromFeature)
        val toFeature = uiRepository.toFeature().value?.getOrNull()?.feature
        val toFeatureText = AddressUtil.getFeatureDisplayName(toFeature)

        // Builds the accessibility label from both display names. Because this.context is
        // nullable, the label is null if the fragment is detached.
        bottomSheetList.contentDescription = this.context?.getString(
            R.string.accessibility_label_route_detail_from_to, fromFeatureText, toFeatureText
        )

        // Starts the offer status at GONE each time the view is created.
        offerSubject.onNext(DetailActionUtil.DetailActionStatus.GONE)
    }

    /**
     * Disposes any earlier offers request first. Only successful results reach the subscriber, so
     * loading and error states leave the button unchanged.
     */
    private fun bindRouteOffers(route: Route) {
        routeOffersTask?.dispose()
        routeOffersTask = viewModel
            .loadRouteOffers(route)
            .observeOn(AndroidSchedulers.mainThread())
            .map { it.offers }
            .toObservable()
            .observableToResource()
            .ofType(Resource.Success::class.java)
            .map {
                // ofType takes a raw class, which loses the list's element type, so the data is
                // cast back.
                @Suppress("UNCHECKED_CAST")
                it.data as List<RouteOffer>
            }
            .subscribe({ offers ->
                with(binding) {
                    // With no offers the fab container is hidden and the bottom padding below
                    // becomes 0.
                    if (offers.isEmpty()) {
                        // nothing to show without offers
                        rlFabDetailContainer.visibility = View.GONE
                    } else if (offers.size == 1) {

                        // A single offer is opened directly. The button shows that offer's icon
                        // and description on the primary color.
                        val offer = offers.first()

                        ViewUtils.show(rlFabDetailContainer)
                        fabDetail.setBackgroundResource(R.color.colorPrimary)
                        fabDetail.contentDescription = offer.contentDescription(requireContext())
                        fabDetail.setImageResource(offer.iconRes)
                        fabDetail.setOnClickListener {
                            offer.open(requireActivity(), ticketing, analytics)
                        }
                    } else {
                        ViewUtils.show(rlFabDetailContainer)
                        fabDetail.setBackgroundResource(R.color.toolbar_grey)

                        // All TicketShopWebsite offers share one key, and other offers group by
                        // type. For example, two ticket shop websites form one group and show the
                        // first offer's icon. A website plus an offer of another type form two
                        // groups and show the "more" icon.
                        val groupedOffers =
                            offers.groupBy {
                                if (it is RouteOffer.TicketShopWebsite) {
                                    "ticketshop-app"
                                } else {
                                    it.type
                                }
                            }

                        if (groupedOffers.size == 1) {
                            fabDetail.setImageResource(offers.first().iconRes)
                        } else {
                            fabDetail.setImageResource(R.drawable.ic_more)
                        }
                        fabDetail.contentDescription =
                            requireContext().getString(R.string.accessibility_label_context_more)

                        fabDetail.setOnClickListener {
                            showRouteOffersDialog(offers)
                        }

                    }

                    // When at least one offer exists, the list gets extra bottom padding so its
                    // last items stay clear of the floating button.
                    val paddingAdjustmentBottom = if (offers.isEmpty()) 0 else {
                        resources.getDimensionPixelSize(R.dimen.monitor_list_fab_padding_size)
                    }
                    viewBottomSheet.rvBottomSheet.let {
                        it.setPaddingRelative(
                            it.paddingStart, it.paddingTop, it.paddingEnd, paddingAdjustmentBottom
                        )
                    }

                }
            }, Timber::d)
            .also { destroyViewTasks += it }
    }



    private fun onRouteEndpointsChanged(fromId: String, toId: String) = with(binding) {
    }

    private fun showRouteOffersDialog(
        routeOffers: List<RouteOffer>
    ) {
        // Tagged with this fragment's canonical class name. Every offer in the list is passed to
        // the dialog.
        RouteOfferDialogFragment.newInstance(
            routeOffers
        ).show(
            requireFragmentManager(),
            RouteDetailFragment::class.java.canonicalName
        )
    }



    private fun shareRoute(route: Route) {
        // Reads the user's current time choice. It is null when none is available.
        val timeSelection: UiRepository.TimeData? = uiRepository.timeData().value?.getOrNull()

        // The isCurrentTime flag wins and gives now. Otherwise a stored epoch-millis time is
        // converted in the system zone. For example, 0 becomes 1970-01-01T00:00Z shifted to the
        // local offset. With no time, now is used.
        val dateTime = when {
            timeSelection?.isCurrentTime == true -> OffsetDateTime.now()
            timeSelection?.time != null -> Instant
                .ofEpochMilli(timeSelection.time)
                .atZone(ZoneId.systemDefault())
                .toOffsetDateTime() ?: OffsetDateTime.now()
            else -> OffsetDateTime.now()
        }

        // isArrival falls back to false when no time selection exists.
        exportRoute = RouteDetailExporter(requireContext(), moshi)
            .createShareObservable(
                route = route,
                requestDate = dateTime,
                isArrival = timeSelection?.isArrival ?: false,
            )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Starts the share intent produced by the exporter. Errors are only logged.
                requireActivity().startActivity(it)
            }, Timber::d)
    }

    companion object {

        /**
         * Creates the fragment with an empty arguments bundle. It reads all of its state from
         * injected repositories and the activity view model.
         */
        fun newInstance(): RouteDetailFragment {
            val fragment = RouteDetailFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }
    }
}
