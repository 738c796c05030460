/*
 * Shows the user's favorites in two tabs, locations and stops, each with its own Epoxy-driven
 * list. In onStart the repository's favorites stream is split by type into two BehaviorSubjects
 * keyed by uuid. Separate subscriptions then push each map into its list controller and hint on
 * the main thread. The view model's tab stream, subscribed in onResume, decides which of the two
 * frames is visible. Tapping an item looks the uuid up in the current map, publishes that favorite
 * through the repository and swaps in a detail fragment. Returning from the search screen can open
 * a detail the same way.
 */
package at.upstream.citymobil.feature.favorites

import at.upstream.core.common.base.ViewBindingFragment

import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.common.announceItemCount
import at.upstream.citymobil.feature.favorites.location.FavoriteLocationFragment
import at.upstream.citymobil.feature.favorites.location.epoxy.ShowFavoriteLocationController
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.favorites.stop.FavoriteStopFragment
import at.upstream.citymobil.feature.favorites.stop.epoxy.ShowFavoriteStopController
import at.upstream.citymobil.feature.search.SearchFavoriteActivity
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.hide
import at.upstream.core.common.setAdapterAndAttach
import at.upstream.core.common.setHidden
import at.upstream.core.common.show
import at.upstream.core.common.styleClickable
import at.upstream.core.ui.TabTextView
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import app.binding.ShowFavoriteBinding2 as FragmentShowFavoriteBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import timber.log.Timber

/**
 * Serves as the listener for both list controllers, so item taps from either list arrive in
 * onFavoriteClicked.
 */
@AndroidEntryPoint(ViewBindingFragment::class)
class ShowFavoriteFragment : Hilt_ShowFavoriteFragment<FragmentShowFavoriteBinding>(),
    FavoriteActionListener {

    @Inject lateinit var favoriteRepository: FavoriteRepository
    private val viewModel: FavoritesViewModel by activityViewModels()

    /**
     * Holds the latest uuid-keyed map so selectLocation and selectStop can read it synchronously;
     * value is null until onStart's first grouping runs.
     */
    private val favoriteLocationsSubject = BehaviorSubject.create<Map<String, FavoriteModel>>()
    private val favoriteStopsSubject = BehaviorSubject.create<Map<String, FavoriteModel>>()

    /**
     * Created in onCreate, which runs before onViewCreated uses them in setupLocationList and
     * setupStopList.
     */
    private lateinit var locationController: ShowFavoriteLocationController
    private lateinit var stopController: ShowFavoriteStopController

    companion object {

        /**
         * Arguments are an empty Bundle; the fragment reads nothing from them.
         */
        fun newInstance(): ShowFavoriteFragment {
            return ShowFavoriteFragment().apply { arguments = Bundle() }
        }
    }

    override fun createBindingInflater(): (inflater: LayoutInflater, container: ViewGroup?, attachToParent: Boolean) -> FragmentShowFavoriteBinding {
        return FragmentShowFavoriteBinding::inflate
    }

    /**
     * Handles only the 1008 request started by openSearch. A null intent gives a null id, and a
     * missing extra gives -1, so neither detail opens in those cases.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1008) {
            val fragmentId = data?.getIntExtra("RESULT_OPEN_FRAGMENT", -1)
            // 1 opens the stop detail, 2 the location detail
            if (fragmentId == 1) {
                showStopFragment()
            } else if (fragmentId == 2) {
                showLocationFragment()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        locationController = ShowFavoriteLocationController()
        stopController = ShowFavoriteStopController()
        // Asks the repository for a widget update each time this fragment is created.
        favoriteRepository.sendWidgetUpdate()
    }

    override fun onFavoriteClicked(uuid: String) {
        // The current tab decides which map the uuid is looked up in; value is null if no tab has
        // been emitted yet, which is only logged.
        when (viewModel.selectedTabSubject().value) {
            FavoritesViewModel.FavoriteTab.LOCATION -> selectLocation(uuid)
            FavoritesViewModel.FavoriteTab.STOP -> selectStop(uuid)
            null -> {
                Timber.e("No selected tab")
            }
        }
    }

    override fun onResume() {
        super.onResume()

        // Tab clicks only call viewModel.setTab; this subscription is what actually switches the
        // visible frame and tab styling.
        pauseTasks += (
            viewModel.selectedTabSubject()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { tab ->
                        when (tab) {
                            FavoritesViewModel.FavoriteTab.LOCATION -> showLocationTabContent()
                            FavoritesViewModel.FavoriteTab.STOP -> showStopTabContent()
                        }
                    },
                    FavoriteTabErrorLogger,
                )
        )
    }

    /**
     * Select-all has no effect in this screen.
     */
    override fun onSelectAllClicked(state: Boolean) {}

    override fun onStart() {
        super.onStart()

        // Clears any selection left by a detail screen before the lists are bound again, and
        // restores the title.
        resetSelection()

        // Example: 3 favorites, 2 of them locations, give a locations map of 2 and a stops map of 1.
        stopTasks += (
            favoriteRepository.favoritesSubject
                .subscribeOn(Schedulers.io())
                .subscribe(
                    { favorites ->
                        Timber.d("favorites: ${favorites.size}")
                        // favorites of type LOCATION (saved with an icon) are locations, the others are stops
                        val groupedFavorites =
                            favorites.values.groupBy { favoriteModel ->
                                favoriteModel.type == FavoriteModel.FavoriteType.LOCATION
                            }
                        // A type with no entries yields null from groupBy, which toFavoriteMap
                        // turns into an empty map, so the list is still cleared and its hint
                        // hidden.
                        favoriteLocationsSubject.onNext(toFavoriteMap(groupedFavorites[true]))
                        favoriteStopsSubject.onNext(toFavoriteMap(groupedFavorites[false]))
                    },
                    FavoritesErrorLogger,
                )
        )

        // UI work below needs the main thread, hence observeOn after the io subscription.
        stopTasks += (
            favoriteLocationsSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { favorites ->
                        Timber.d("favorite locations: ${favorites.size}")
                        // The map's values become the list's rows; order follows the map's
                        // iteration order.
                        locationController.setItems(favorites.values.toList())
                        binding.locationsHint.setHidden(favorites.isEmpty())
                        // Announces the item count with a plural string for accessibility
                        // services.
                        binding.favoriteLocationsList.announceItemCount(
                            itemCount = favorites.size,
                            strRes = R.plurals.accessibility_hint_list_item_name_favorites_location,
                        )
                    },
                    FavoriteLocationsErrorLogger,
                )
        )

        // Mirrors the locations binding for the stops list, hint and announcement.
        stopTasks += (
            favoriteStopsSubject
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { favorites ->
                        Timber.d("favorite stops: ${favorites.size}")
                        stopController.setItems(favorites.values.toList())
                        binding.stopsHint.setHidden(favorites.isEmpty())
                        binding.favoriteStopsList.announceItemCount(
                            itemCount = favorites.size,
                            strRes = R.plurals.accessibility_hint_list_item_name_favorites_departure,
                        )
                    },
                    FavoriteStopsErrorLogger,
                )
        )
    }

    /**
     * Both frames are hidden here; the next tab emission after onResume shows one of them again.
     */
    override fun onStop() {
        super.onStop()

        binding.favoriteStopsFrame.hide()
        binding.favoriteLocationsFrame.hide()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupLocationList()
        setupStopList()

        // Each tab gets its text appearance, and clicks route through the view model instead of
        // changing views directly.
        with(binding) {
            favoriteLocationTab.applyTextAppearance()
            favoriteLocationTab.setOnClickListener { viewModel.setTab(FavoritesViewModel.FavoriteTab.LOCATION) }
            favoriteMonitorTab.applyTextAppearance()
            favoriteMonitorTab.setOnClickListener { viewModel.setTab(FavoritesViewModel.FavoriteTab.STOP) }
            addFavoriteText.styleClickable()
            addFavoriteText.setOnClickListener { openSearch() }
        }
    }

    /**
     * Clears the repository's current favorite first, so the search screen does not start from a
     * previous selection; 1008 is the code onActivityResult matches.
     */
    fun openSearch() {
        favoriteRepository.favoriteSubject.onNext(Resource.empty())
        val intent = SearchFavoriteActivity.createIntent(requireContext())
        startActivityForResult(intent, 1008)
    }

    fun setupLocationList() {
        binding.favoriteLocationsList.layoutManager =
            LinearLayoutManager(requireContext())
        binding.favoriteLocationsList.setAdapterAndAttach(locationController.adapter)
        // The list is not given a fixed size, as its item count changes with every favorites
        // emission.
        binding.favoriteLocationsList.setHasFixedSize(false)
        locationController.setFavoriteListener(this)
    }

    fun setupStopList() {
        binding.favoriteStopsList.layoutManager = LinearLayoutManager(requireContext())
        binding.favoriteStopsList.setAdapterAndAttach(stopController.adapter)
        binding.favoriteStopsList.setHasFixedSize(false)
        stopController.setFavoriteListener(this)
    }

    /**
     * Keys each favorite by uuid, and a later entry with the same uuid replaces an earlier one.
     * For example, [a, b] becomes {a.uuid→a, b.uuid→b}, and null becomes an empty map.
     */
    fun toFavoriteMap(favorites: List<FavoriteModel>?): Map<String, FavoriteModel> {
        return favorites?.associateBy { it.uuid } ?: emptyMap()
    }

    /**
     * The selection is cleared even when the uuid is unknown or no map has arrived yet. In that
     * case nothing is published and no detail opens.
     */
    fun selectLocation(locationUuid: String) {
        resetSelection()
        favoriteLocationsSubject.value?.get(locationUuid)?.let { favoriteModel ->
            favoriteRepository.favoriteSubject.onNext(Resource.success(favoriteModel))
            showLocationFragment()
        }
    }

    /**
     * Same as selectLocation, but reads the stops map and opens the stop detail.
     */
    fun selectStop(stopUuid: String) {
        resetSelection()
        favoriteStopsSubject.value?.get(stopUuid)?.let { favoriteModel ->
            favoriteRepository.favoriteSubject.onNext(Resource.success(favoriteModel))
            showStopFragment()
        }
    }

    /**
     * Records analytics and the screen name, marks the location tab, and shows only the locations
     * frame.
     */
    fun showLocationTabContent() {
        analytics.selectFavoriteLocations()
        trackScreen("FavoriteLocation")
        with(binding) {
            selectTab(favoriteLocationTab)
            favoriteStopsFrame.hide()
            favoriteLocationsFrame.show()
        }
    }

    /**
     * Same as showLocationTabContent for the stops tab, with the stop frame and analytics calls.
     */
    fun showStopTabContent() {
        analytics.selectFavoriteDepartures()
        trackScreen("FavoriteStop")
        with(binding) {
            selectTab(favoriteMonitorTab)
            favoriteLocationsFrame.hide()
            favoriteStopsFrame.show()
        }
    }

    /**
     * Without a fragment manager it only logs and returns. Otherwise the detail replaces the
     * container and a back-stack entry named after this class is added, so Back returns to the
     * list.
     */
    fun showLocationFragment() {
        val fm =
            fragmentManager
                ?: run {
                    Timber.e("FragmentManager null")
                    return
                }
        fm.beginTransaction()
            .addToBackStack(ShowFavoriteFragment::class.java.simpleName)
            .replace(
                R.id.favorites_fragment_container,
                FavoriteLocationFragment.newInstance(),
            )
            .commit()
    }

    /**
     * Same transaction as showLocationFragment, with the stop detail fragment.
     */
    fun showStopFragment() {
        val fm =
            fragmentManager
                ?: run {
                    Timber.e("FragmentManager null")
                    return
                }
        fm.beginTransaction()
            .addToBackStack(ShowFavoriteFragment::class.java.simpleName)
            .replace(
                R.id.favorites_fragment_container,
                FavoriteStopFragment.newInstance(),
            )
            .commit()
    }

    /**
     * Resets the activity title and publishes empty feature and favorite resources, so any detail
     * that reads them starts with no selection.
     */
    fun resetSelection() {
        activity?.setTitle(R.string.favorites_title)
        favoriteRepository.featureSubject.onNext(Resource.empty())
        favoriteRepository.favoriteSubject.onNext(Resource.empty())
    }

    private fun selectTab(selectedTabView: TabTextView) {
        // Passes both tab views together with the chosen one, so setSelectedTab gets the full set
        // of tabs.
        selectedTabView.setSelectedTab(listOf(binding.favoriteLocationTab, binding.favoriteMonitorTab))
    }
}
