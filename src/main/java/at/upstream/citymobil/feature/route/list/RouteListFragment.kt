/*
 * Shows route results in a lockable bottom sheet, with a row of transport-mode tabs inflated from
 * a view stub above the list. In onViewCreated the header stub is inflated first, so its binding
 * exists before click listeners are attached. The sheet behavior is then wired to a grapple
 * callback and synced with the progress state. After that, Rx streams from the shared view model
 * drive the Compose list content, tab highlighting, the sort dialog and accessibility focus. Tab
 * clicks and sort choices flow back to the view model, and picking a route selects it and then
 * asks the UI repository to navigate to its detail screen.
 */
package at.upstream.citymobil.feature.route.list

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.fragment.app.activityViewModels
import androidx.lifecycle.compose.collectAsStateWithLifecycle
import androidx.recyclerview.widget.LinearLayoutManager
import app.menu.ContextOptionItem
import app.route.ui.RouteListStateHandler
import at.upstream.citymobil.common.ListAccessibility
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import app.binding.MonitorBinding
import app.binding.TransportIconsBinding
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.UiRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.ViewUtils
import at.upstream.util.contextMenu.ContextOptionDialogFragment
import at.wienerlinien.wienmobillab.R
import com.google.android.material.bottomsheet.BottomSheetBehavior
import at.upstream.core.common.base.ViewBindingFragment
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import theme.AppTheme
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class RouteListFragment : Hilt_RouteListFragment<MonitorBinding>() {
    @Inject
    lateinit var uiRepository: UiRepository

    @Inject
    lateinit var bottomSheetRepository: RouteProgressState

    /**
     * Set only by bindStubView from the stub's inflate listener; any read before stub.inflate() in
     * onViewCreated throws UninitializedPropertyAccessException.
     */
    private lateinit var stubBinding: TransportIconsBinding
    /**
     * Scoped to the host activity, so every fragment of that activity asking for RouteViewModel
     * gets this same instance.
     */
    private val viewModel: RouteViewModel by activityViewModels()
    private lateinit var bottomSheetBehavior: LockableBottomSheetBehavior<LinearLayout>
    /**
     * Kept as a field so the very instance added in onViewCreated can be removed in onDestroyView.
     */
    private lateinit var bottomSheetCallback: LockableBottomSheetBehavior.GrappleSheetCallback

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> MonitorBinding =
        MonitorBinding::inflate

    override fun onDestroyView() {
        super.onDestroyView()
        // The callback holds grapple views of this binding; removing it stops the behavior from
        // calling into views of a destroyed view hierarchy.
        bottomSheetBehavior.removeBottomSheetCallback(bottomSheetCallback)
    }

    override fun onResume() {
        super.onResume()
        pauseTasks += uiRepository.bottomSheetLockedFlow()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { locked ->
                bottomSheetBehavior.applyLockState(locked)
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        binding.viewBottomSheet.headerStub.setOnInflateListener { stub, inflated ->
            bindStubView(stub, inflated)
        }
        // A ViewStub replaces itself in the hierarchy once inflated, so this lookup only finds it
        // the first time for a given view.
        val stub = binding.viewBottomSheet.root.findViewById<ViewStub>(R.id.headerStub)!!
        stub.setLayoutResource(R.layout.item_route_tabs)
        stub.inflate()

        ViewUtils.disposeCompositionOnDetach(binding.viewBottomSheet.cvBottomSheet)

        bottomSheetBehavior =
            BottomSheetBehavior.from(binding.viewBottomSheet.contentLayout) as LockableBottomSheetBehavior<LinearLayout>
        bottomSheetCallback = LockableBottomSheetBehavior.GrappleSheetCallback(
            bottomSheetRepository,
            binding.viewBottomSheet.vBottomSheetGrapple,
            binding.viewBottomSheet.vBottomSheetGrappleBar
        )
        bottomSheetBehavior.addBottomSheetCallback(bottomSheetCallback)

        val peekHeight = LockableBottomSheetBehavior.getPeekHeight(requireActivity())
        bottomSheetBehavior.peekHeight = peekHeight
        // Brings the new sheet in line with the stored progress state and current lock flag before
        // any later events arrive.
        bottomSheetBehavior.syncWithRepository(
            binding.viewBottomSheet.vBottomSheetGrapple,
            bottomSheetRepository,
            uiRepository.isBottomSheetLocked()
        )

        destroyViewTasks += bottomSheetRepository.events.subscribe { state ->
            // Only allow repository-driven state changes when sheet is NOT locked
            if (!uiRepository.isBottomSheetLocked()) {
                bottomSheetBehavior.state = state
            }
        }

        // Each emission replaces the whole Compose content. The second pair component is ignored,
        // and errors are only logged.
        destroyViewTasks += viewModel.routeListState()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (resource, _) ->
                binding.viewBottomSheet.cvBottomSheet.setContent {
                    AppTheme {
                        // Sorting state is collected inside the composition, so a sort change
                        // recomposes the list without needing a new routeListState emission.
                        val sortingState = viewModel.sortingUiState().collectAsStateWithLifecycle().value
                        RouteListStateHandler(
                            routeViewModel = viewModel,
                            routeTypeMapResource = resource,
                            sortingUiState = sortingState,
                            navigateToRouteDetail = { routeId -> navigateToRouteDetail(routeId) }
                        )
                    }
                    // Runs as part of the content lambda, so the item-count hint is refreshed only
                    // for Success. Loading or error results keep whatever hint was set before.
                    if (resource is Resource.Success) {
                        ListAccessibility.setItemCountHint(
                            binding.viewBottomSheet.rvBottomSheet,
                            resource.data.size,
                            R.plurals.accessibility_hint_list_item_name_routes
                        )
                    }
                }
            }, { Timber.d(it) })

        binding.viewBottomSheet.rvBottomSheet.layoutManager = LinearLayoutManager(requireContext())
        binding.viewBottomSheet.rvBottomSheet.setHasFixedSize(false)

        stubBinding.pt.setOnClickListener { onPtClick(it) }
        stubBinding.bike.setOnClickListener { onBikeClick(it) }
        stubBinding.car.setOnClickListener { onCarClick(it) }
        stubBinding.walk.setOnClickListener { onWalkClick(it) }
        stubBinding.favorite.setOnClickListener { onMixedClick(it) }
        // Exactly one of the five tab views is selected per emission. Selection is only shown
        // here, never set directly by the click handlers.
        destroyViewTasks += viewModel.tabSelection()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ tab ->
                stubBinding.pt.isSelected = tab == RouteViewModel.RouteTab.PT
                stubBinding.bike.isSelected = tab == RouteViewModel.RouteTab.Bike
                stubBinding.car.isSelected = tab == RouteViewModel.RouteTab.Car
                stubBinding.walk.isSelected = tab == RouteViewModel.RouteTab.Walk
                stubBinding.favorite.isSelected = tab == RouteViewModel.RouteTab.Mixed
            }, { Timber.d(it) })

        // The sort trigger comes through the view model, so the dialog opens on the main thread
        // whatever emits the click.
        destroyViewTasks += viewModel.sortClicks()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ showSortingDialog() }, { Timber.d(it) })

        destroyViewTasks += viewModel.scrollEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                val list = binding.viewBottomSheet.rvBottomSheet
                // Prefers the second visible child and falls back to the first. With an empty list
                // both lookups return null and no event is sent.
                val target = list.getChildAt(1) ?: list.getChildAt(0)
                target?.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_FOCUSED)
            }
    }

    /**
     * Called from the stub's inflate listener with the view that replaced the stub.
     */
    private fun bindStubView(stub: ViewStub, inflated: View) {
        stubBinding = TransportIconsBinding.bind(inflated)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    /**
     * Each tab click only forwards the tab to the view model. Highlighting follows through
     * tabSelection.
     */
    private fun onPtClick(view: View) {
        viewModel.selectTab(RouteViewModel.RouteTab.PT)
    }

    private fun onBikeClick(view: View) {
        viewModel.selectTab(RouteViewModel.RouteTab.Bike)
    }

    private fun onCarClick(view: View) {
        viewModel.selectTab(RouteViewModel.RouteTab.Car)
    }

    private fun onWalkClick(view: View) {
        viewModel.selectTab(RouteViewModel.RouteTab.Walk)
    }

    private fun onMixedClick(view: View) {
        viewModel.selectTab(RouteViewModel.RouteTab.Mixed)
    }

    /**
     * The item ids must equal RouteViewModel.RouteSort constant names exactly, because
     * selectSortOption parses them with valueOf.
     */
    private fun showSortingDialog() {
        val departure = getString(R.string.route_filter_departure_option)
        val arrival = getString(R.string.route_filter_arrival_option)
        val duration = getString(R.string.route_filter_duration_option)
        val changeCount = getString(R.string.route_filter_change_count_option)
        val co2 = getString(R.string.route_filter_co2_option)
        val items = listOf(
            ContextOptionItem(
                "Departure",
                departure,
                R.drawable.time_of_departure_icon_selector_white
            ),
            ContextOptionItem(
                "Arrival",
                arrival,
                R.drawable.time_of_arrival_icon_selector_white
            ),
            ContextOptionItem(
                "Duration",
                duration,
                R.drawable.clock_small_icon_selector
            ),
            ContextOptionItem(
                "ChangeCount",
                changeCount,
                R.drawable.change_icon_selector
            ),
            ContextOptionItem(
                "Co2",
                co2,
                R.drawable.co2_icon_selector
            )
        )
        val dialog = ContextOptionDialogFragment().apply {
            this.items = items
            // The current sort's enum name uses the same form as the item ids, so the dialog can
            // match it against them.
            selectedValue = viewModel.sortingUiState().value.sort.name
            useCompactLayout = true
            onItemSelected = { id ->
                Timber.d("selected context item: $id")
                selectSortOption(id)
            }
        }
        // Uses the deprecated requireFragmentManager, with its warning suppressed.
        @Suppress("DEPRECATION")
        dialog.show(requireFragmentManager(), "sortingDialog")
    }

    private fun navigateToRouteDetail(routeId: String) {
        // The route is stored in the activity-scoped view model before navigation is requested.
        viewModel.selectRoute(routeId)
        uiRepository.navigateTo(UiRepository.UiScreen.RouteDetail)
    }

    private fun selectSortOption(id: String) {
        try {
            // valueOf is case-sensitive: "Co2" matches only a constant named exactly Co2. Any
            // other id throws IllegalArgumentException and leaves the sort unchanged.
            val sort = RouteViewModel.RouteSort.valueOf(id)
            viewModel.applySort(sort)
        } catch (e: IllegalArgumentException) {
            // Ids that match no sort option are ignored
        }
    }

    companion object {
        /**
         * Gives the fragment an empty arguments Bundle, and this class reads nothing from it.
         */
        fun newInstance() = RouteListFragment().apply {
            arguments = Bundle()
        }
    }
}
