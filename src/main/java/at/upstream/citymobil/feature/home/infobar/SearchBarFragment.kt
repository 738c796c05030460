/*
 * Shows the home screen's top bar: a search field and drawer button, or the selected place with
 * its distance, route and favorite actions. Onstart subscribes it to the map repository's current
 * POI resource. A Success switches the bar to the selected-place layout and updates the favorite
 * button; any other state brings back the search field. Taps write back into shared state: they
 * set the UI screen, reset or read the POI resource, publish the feature to the favorite
 * repository, or open the search, route or favorite screens. The bottom sheet's offset stream
 * fades the favorite label.
 */
package at.upstream.citymobil.feature.home.infobar

import android.app.ActivityOptions
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.AddressUtil
import at.upstream.citymobil.common.toLatLng
import at.upstream.citymobil.common.ui.LockableBottomSheetBehavior
import app.binding.SearchBarBinding
import at.upstream.citymobil.feature.favorites.location.AddFavoriteLocationActivity
import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.home.monitor.MonitorViewModel
import at.upstream.citymobil.feature.map.MapViewModel
import at.upstream.citymobil.feature.map.toFeatureMarkerData
import at.upstream.citymobil.feature.search.SearchActivity
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.feature.sellatro.SellatroViewModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.citymobil.repository.MapRepository
import at.upstream.citymobil.repository.RouteProgressState
import at.upstream.citymobil.repository.UiRepository
import at.upstream.citymobil.repository.UiRepository.UiScreen
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.core.common.Resource
import at.upstream.core.common.createDisposableDelegate
import at.upstream.core.common.gone
import at.upstream.core.common.isVisible
import androidx.core.view.ViewCompat
import at.upstream.core.common.setVisible
import at.wienerlinien.wienmobillab.R
import at.upstream.core.common.base.ViewBindingFragment
import com.google.android.material.bottomsheet.BottomSheetBehavior
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import debounce.DebouncedClickListener
import app.poi.MapPoi
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class SearchBarFragment : Hilt_SearchBarFragment<SearchBarBinding>() {

    @Inject
    lateinit var uiRepository: UiRepository
    @Inject
    lateinit var favoriteRepository: FavoriteRepository
    @Inject
    lateinit var mapRepository: MapRepository
    /**
     * Supplies the bottom sheet's current state, read by openSearch, and its slide offset, which
     * drives the favorite label's fade.
     */
    @Inject
    lateinit var bottomSheetRepository: RouteProgressState
    @Inject
    lateinit var tooltipHandler: TooltipManager

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> SearchBarBinding =
        SearchBarBinding::inflate

    private val sellatroViewModel: SellatroViewModel by activityViewModels()
    private val mapViewModel: MapViewModel by activityViewModels()
    private val monitorViewModel: MonitorViewModel by activityViewModels()

    /**
     * Holds the distance lookup for the shown place; it is disposed when the bar returns to search
     * mode, on a lookup error and in onDestroyView.
     */
    private var searchResultDistanceSub by createDisposableDelegate()
    /**
     * Title or full address of the last shown place, or "" when it has no properties; tapping the
     * selected place reopens search prefilled with it.
     */
    private var searchAddress: String = ""

    /**
     * Opens the search screen, optionally prefilled with [text].
     */
    private fun openSearch(text: String? = null) {
        // Only a collapsed bottom sheet turns on route mode; the same flag is passed to
        // SearchActivity.
        val showRoute = bottomSheetRepository.sheetState.value == BottomSheetBehavior.STATE_COLLAPSED

        // With a collapsed sheet, the monitor container is hidden and the map camera padding is
        // set to 0 before search opens; otherwise both are left as they are.
        if (showRoute) {
            (requireActivity() as HomeActivity).setMonitorContainerVisible(!showRoute)

            val padding = if (!showRoute) {
                LockableBottomSheetBehavior.getPeekHeight(requireActivity())
            } else {
                0
            }

            mapRepository.emitCameraPadding(padding)
        }

        startActivity(
            SearchActivity.createIntent(
                requireActivity(),
                text,
                showRoute,
            ),
            ActivityOptions.makeSceneTransitionAnimation(requireActivity()).toBundle()
        )
    }

    /**
     * A null feature leaves title and distance untouched and only copies the current title into
     * the content description.
     */
    private fun showAddress(data: Feature?) {
        with(binding) {
            data?.let { feature ->
                tvLocationTitle.text = AddressUtil.getDisplayTitle(feature.properties)
                searchAddress = feature.properties?.let { AddressUtil.getTitleOrFullAddress(it) } ?: ""
                feature.toLatLng()?.let {
                    searchResultDistanceSub = mapRepository.fetchDistanceResult(it)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe({ distance ->
                            tvLocationDistance.text = distance.formatWithUnit(tvLocationDistance.context)
                            // An empty formatted distance hides the view, and the description
                            // below then holds the title alone.
                            tvLocationDistance.setVisible(!tvLocationDistance.text.isNullOrBlank())
                            var contentDescription = tvLocationTitle.text.toString()
                            if (tvLocationDistance.isVisible()) {
                                val distanceText = distance.formatAccessibilityLabel(tvLocationDistance.context)
                                // For example "Stephansplatz" plus the distance label gives
                                // "Stephansplatz, " followed by the formatted accessibility
                                // string.
                                contentDescription += ", ${context?.getString(R.string.accessibility_label_distance, distanceText)}"
                            }
                            llSelectedLocationInner.contentDescription = contentDescription
                        }, { throwable ->
                            searchResultDistanceSub.dispose()
                            Timber.d(throwable)
                        })
                }
            }
            // Runs at once, before any distance arrives, so the row always has a description; the
            // subscription later replaces it with the title-plus-distance form.
            llSelectedLocationInner.contentDescription = tvLocationTitle.text.toString()
        }
    }

    /**
     * The also block runs even when the resource has no data, so the screen switches to Route in
     * every case; route and POI are published only when data exists.
     */
    private fun startRoute(result: Resource<MapPoi>) = result.data?.let {
        val featureMarkerData = it.toFeatureMarkerData()
        uiRepository.setRoute(featureMarkerData.feature.feature)
        mapRepository.publishPoiResource(it)
    }.also {
        uiRepository.setScreen(UiScreen.Route)
    }

    private fun showRoute(result: Resource<MapPoi>?) {
        with(binding) {
            // Loading, error and null all fall into the else branch and show the plain search
            // field.
            if (result is Resource.Success) {
                llSearch.visibility = View.GONE
                llSelectedLocation.visibility = View.VISIBLE

                showAddress(result.data?.toFeatureMarkerData()?.feature?.feature)

                tooltipHandler.attachTooltip(
                    Tooltips.Flow.monitorGroup.key,
                    Tooltips.favoritesTooltip,
                    binding.ivSelLocRoute,
                )
            } else {
                llSearch.visibility = View.VISIBLE
                llSelectedLocation.visibility = View.GONE
                // Stops a pending distance lookup so a late result cannot write into the hidden
                // layout.
                searchResultDistanceSub.dispose()
            }
        }
    }

    private fun updateFavoriteButton(result: Resource<MapPoi>?) = with(binding) {
        // Only a Success result can reveal the favorite container. Loading, error and null all
        // hide it.
        if (result !is Resource.Success) {
            favoriteContainer.gone()
        } else {
            // Success without data leaves the container's visibility as it was.
            val data = result.data?.toFeatureMarkerData() ?: return@with

            // vehicles and simple POIs cannot be saved as favorites
            val showFavorite = when (result.data) {
                is MapPoi.VehiclePoi,
                is MapPoi.SimpleLocationPoi -> false
                else -> true
            }
            if (showFavorite) {
                val favorite = favoriteRepository.findFavorite(data.feature.feature)
                val isFavorite = favorite != null

                // Publishes the lookup result, null when not yet saved, so subscribers of
                // favoriteSubject see the current favorite for this place.
                favoriteRepository.favoriteSubject.onNext(Resource.success(favorite))

                ivFavorite.isSelected = isFavorite
                val text = if (isFavorite) {
                    resources.getString(R.string.favorites_map_edit_title)
                } else {
                    resources.getString(R.string.favorites_map_add_title)
                }
                tvAddFavorite.text = text
                favoriteContainer.contentDescription = text
            }
            favoriteContainer.setVisible(showFavorite)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()

        searchResultDistanceSub.dispose()
    }

    override fun onResume() {
        super.onResume()
        (requireActivity() as HomeActivity).setMonitorContainerVisible(true)
        // Restores the monitor container and peek-height padding that openSearch may have removed
        // before leaving for the search screen.
        val padding = LockableBottomSheetBehavior.getPeekHeight(requireActivity())
        mapRepository.emitCameraPadding(padding)
    }

    override fun onStart() {
        super.onStart()

        // combineLatest waits until all three sources have emitted, then re-renders on each
        // change. Emissions from Route or other screens are dropped, so the bar is not redrawn for
        // those screens. A new favorites list also re-renders with the latest resource.
        stopTasks += Observable.combineLatest(
            mapRepository.resourceSubject,
            favoriteRepository.favoritesSubject,
            uiRepository.getScreen().filter {
                it in listOf(UiScreen.Monitor, UiScreen.Detail)
            },
            { resource, favorites, screen -> Pair(resource, screen) }
        )
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ (result, _) ->
                showRoute(result)
            }, {
                Timber.d(it)
            })

        // Separate from the combined stream so the favorite button updates on every resource
        // change, whatever the current screen.
        stopTasks += mapRepository.resourceSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                updateFavoriteButton(it)
            }, {
                Timber.d(it)
            })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        with(binding) {
            // the search and drawer listeners suppress each other's clicks
            var drawerClickListener: DebouncedClickListener? = null
            val debouncedClickListener = DebouncedClickListener {
                drawerClickListener?.recordClick()
                openSearch()
            }
            drawerClickListener = DebouncedClickListener {
                debouncedClickListener.recordClick()
                (activity as HomeActivity).openDrawer()
            }

            llSearch.setOnClickListener(debouncedClickListener)
            ivDrawer.setOnClickListener(drawerClickListener)
            ViewCompat.setAccessibilityHeading(tvSearch, true)

            ivBack.setOnClickListener {
                sellatroViewModel.selectPoi(null)
                uiRepository.setScreen(UiScreen.Monitor)
                // Pushing Loading makes both subscriptions switch back to the search field and
                // hide the favorite container.
                mapRepository.resourceSubject.onNext(Resource.loading(null))
            }
            ivSelLocRoute.setOnClickListener {
                // A null resource value ignores the tap.
                mapRepository.resourceSubject.value?.let {
                    startRoute(it)
                }
            }
            llSelectedLocation.setOnClickListener {
                openSearch(searchAddress)
            }

            // Renders the current resource at once instead of waiting for onStart's subscriptions.
            showRoute(mapRepository.resourceSubject.value)

            // Screen readers reach the drawer button before the current-location view.
            ivDrawer.accessibilityTraversalBefore = R.id.ivCurrLocation
            favoriteContainer.setOnClickListener {
                addFavorite(mapRepository.resourceSubject.value)
            }
            // Sets up the favorite button from the current resource before the subscription runs.
            updateFavoriteButton(mapRepository.resourceSubject.value)

            observeBottomSheetAlpha()
        }
    }

    private fun observeBottomSheetAlpha() {
        destroyViewTasks += bottomSheetRepository.offset
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                // Offset 0 hides the label. Any other offset shows it at that opacity; for example
                // 0.5 gives a half-transparent label.
                binding.tvAddFavorite.setVisible(it != 0f)
                binding.tvAddFavorite.alpha = it
            }, {
                Timber.d(it)
            })
    }

    private fun addFavorite(sellatroResult: Resource<MapPoi>?) {
        // A null resource passes this check. It then has no data to publish and opens the location
        // screen.
        if (sellatroResult != null && sellatroResult !is Resource.Success) {
            Timber.e("no data to add favorite")
        } else {
            sellatroResult?.data?.let {
                val favorite = it.toFeatureMarkerData()
                // The feature is published before the add screen starts, so that screen can read
                // it from featureSubject.
                favoriteRepository.featureSubject.onNext(
                    Resource.success(
                        favorite.feature.feature
                    )
                )
            }
            // Public-transport stops open the stop screen; every other POI, or no data, opens the
            // location screen.
            if (sellatroResult?.data != null && sellatroResult.data is MapPoi.PtStopPoi) {
                requireActivity().startActivity(Intent(requireContext(), AddFavoriteStopActivity::class.java))
            } else {
                requireActivity().startActivity(Intent(requireContext(), AddFavoriteLocationActivity::class.java))
            }
        }
    }

    companion object {
        /**
         * Arguments are an empty Bundle; the fragment reads nothing from them.
         */
        fun newInstance(): SearchBarFragment = SearchBarFragment().apply { arguments = Bundle() }
    }
}
