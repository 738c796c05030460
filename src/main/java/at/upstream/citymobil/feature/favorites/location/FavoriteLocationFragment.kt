/*
 * Shows a form for adding or editing a favorite location: a name field, an address field that
 * opens search, and a five-column icon grid. State is shared through the repository's
 * favoriteSubject (the pending favorite) and featureSubject (the chosen place). getMode picks EDIT
 * when the repository finds a stored favorite for the current feature, and ADD otherwise. onResume
 * combines both subjects to fill the fields and the selected icon. Save and delete first navigate
 * back, then either build a FavoriteModel from the form or look up the stored id, and hand it to
 * the repository.
 */
package at.upstream.citymobil.feature.favorites.location

import at.upstream.core.common.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.GridLayoutManager
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.FavoriteUtil
import at.upstream.citymobil.common.isStation
import app.binding.AddLocationFavoriteBinding as FragmentAddLocationFavoriteBinding
import at.upstream.citymobil.feature.favorites.FavoritesViewModel.FavoriteMode
import at.upstream.citymobil.feature.favorites.ShowFavoriteFragment
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.search.SearchFavoriteActivity
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.hideKeyboard
import at.upstream.core.common.styleClickable
import androidx.recyclerview.widget.DividerItemDecoration as ListDividerDecoration
import at.upstream.core.ui.UpstreamDialog
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.Observables
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import timber.log.Timber
import ui.FavoriteAdapter

@AndroidEntryPoint(ViewBindingFragment::class)
class FavoriteLocationFragment : Hilt_FavoriteLocationFragment<FragmentAddLocationFavoriteBinding>() {
    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    /**
     * Set in onResume from the pending favorite or the feature. openSearch checks isInitialized
     * first, but buildFavoriteModel and resolveAdapterPosition read it directly.
     */
    private lateinit var location: Feature
    private lateinit var favoriteAdapter: FavoriteAdapter
    /**
     * Replaced in onViewCreated by getMode and then read by resolveAdapterPosition,
     * buildFavoriteModel and saveFavorite.
     */
    private var mode = FavoriteMode.EDIT

    override fun createBindingInflater(): (LayoutInflater, ViewGroup?, Boolean) -> FragmentAddLocationFavoriteBinding =
        FragmentAddLocationFavoriteBinding::inflate

    private fun navigateBack() {
        val activity = activity
        // With entries on the back stack, it pops everything up to and including the entry named
        // after ShowFavoriteFragment. Otherwise it dispatches a back press, which in
        // AddFavoriteLocationActivity reaches its callback that clears both subjects and finishes.
        if (activity is FragmentActivity && activity.supportFragmentManager.backStackEntryCount > 0) {
            activity.supportFragmentManager.popBackStack(
                ShowFavoriteFragment::class.java.simpleName,
                FragmentManager.POP_BACK_STACK_INCLUSIVE
            )
        } else if (activity is ComponentActivity) {
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }

    private fun deleteFavorite() {
        navigateBack()
        // The id comes from the repository's pending favorite, or else from the stored favorite
        // matching the feature, not the form. Without either, nothing is deleted and only an error
        // is logged.
        val favorite = favoriteRepository.favoriteSubject.value?.data
            ?: favoriteRepository.findFavorite(favoriteRepository.featureSubject.value?.data)
        val favoriteId = favorite?.uuid

        if (favoriteId != null) {
            favoriteRepository.deleteFavorite(favoriteId)
        } else {
            Timber.e("Error deleteFavorite")
        }
    }

    private fun showDeleteDialog() {
        val activity = requireActivity()
        // Only the trailing lambda deletes, and the empty lambda passed second does nothing.
        UpstreamDialog.show(
            activity,
            {},
            R.string.favorites_address_alert_delete_title,
            R.string.global_button_yes,
            R.string.global_button_no
        ) { deleteFavorite() }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
    }

    override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
        // This asks the repository again instead of reading the mode field. The delete action
        // appears only when a stored favorite matches.
        if (getMode() == FavoriteMode.EDIT) {
            menuInflater.inflate(R.menu.edit_favorite, menu)
        } else {
            super.onCreateOptionsMenu(menu, menuInflater)
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Other items return false so they can be handled elsewhere.
        return if (item.itemId == R.id.action_delete) {
            showDeleteDialog()
            true
        } else {
            false
        }
    }

    override fun onPause() {
        binding.etFavoriteName.hideKeyboard()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        trackScreen("FavoriteLocationEdit")

        // combineLatest emits only once both subjects hold a value, and then again on every change
        // of either. The disposable is added to pauseTasks.
        pauseTasks += Observables.combineLatest(
            favoriteRepository.favoriteSubject,
            favoriteRepository.featureSubject
        )
            .subscribeOn(AndroidSchedulers.mainThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ pair ->
                var icon: Int? = null

                val favorite = pair.first?.data
                if (favorite != null) {
                    binding.etFavoriteName.setText(favorite.title)
                    val favoriteProperties = favorite.feature.properties
                    if (favoriteProperties != null) {
                        binding.etFavoriteAddress.setText(favoriteProperties.toFullAddressString())
                    }
                    location = favorite.feature
                    icon = resolveAdapterPosition(favorite.icon)
                } else {
                    // With no pending favorite, the name and icon come from the stored favorite
                    // matching the feature. Its icon is used as stored, without the range check.
                    val serverFavorite = favoriteRepository.findFavorite(pair.second?.data)
                    serverFavorite?.let { binding.etFavoriteName.setText(it.title) }
                    icon = serverFavorite?.icon
                }

                val feature = pair.second?.data
                // When a feature is present, its address and location override those taken from
                // the favorite above.
                if (feature != null) {
                    val properties = feature.properties
                    var address = properties?.toFullAddressString()
                    // Falls back to the description, then to the title. For example, a blank full
                    // address with description "Stop A" shows "Stop A".
                    if (address.isNullOrBlank()) {
                        address = properties?.description ?: properties?.title
                    }
                    binding.etFavoriteAddress.setText(address)
                    location = feature
                    // For example, in ADD mode a new station with no stored icon selects the stop
                    // icon key.
                    if (icon == null) {
                        icon = resolveAdapterPosition(null)
                    }
                }

                favoriteAdapter.selected = icon
                // The selection can move anywhere in the grid, so the whole grid is redrawn.
                favoriteAdapter.notifyDataSetChanged()
            }, { throwable -> Timber.d(throwable) })
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setupRecyclerView()
        // Fixed for the life of this view, so saving keeps the mode seen at creation.
        mode = getMode()

        when (mode) {
            FavoriteMode.ADD -> {
                activity?.setTitle(R.string.favorites_button_add)
            }

            FavoriteMode.EDIT -> activity?.setTitle(R.string.favorites_edit)
        }

        binding.etFavoriteAddress.setOnClickListener { onSearchClicked(it) }

        binding.tvLocationFavoriteSave.styleClickable()
        binding.tvLocationFavoriteSave.setOnClickListener { onSaveClicked(it) }
    }

    /**
     * In ADD mode a null icon falls back to a default: stations get the stop icon key, everything else 0.
     * location must already be assigned, or the lateinit read throws. An index outside the adapter
     * falls back to 0, e.g. icon 7 with 5 items gives 0.
     */
    private fun resolveAdapterPosition(icon: Int?): Int {
        val favoriteIcon = when (mode) {
            FavoriteMode.ADD -> icon ?: if (location.isStation()) {
                FavoriteUtil.findStopFavoriteKey()
            } else {
                0
            }

            else -> icon ?: 0
        }

        return favoriteIcon.takeIf { it < favoriteAdapter.itemCount } ?: 0
    }

    private fun getMode(): FavoriteMode {
        // The pending favorite's feature takes precedence over featureSubject.
        val feature = favoriteRepository.favoriteSubject.value?.data?.feature
            ?: favoriteRepository.featureSubject.value?.data

        return if (favoriteRepository.findFavorite(feature) != null) {
            FavoriteMode.EDIT
        } else {
            FavoriteMode.ADD
        }
    }

    private fun buildFavoriteModel(): FavoriteModel {
        // Edits keep the old id and timestamp, so the update targets the same record. Without a
        // pending favorite, they come from the stored favorite matching the feature.
        val favorite = if (mode == FavoriteMode.EDIT) {
            (favoriteRepository.favoriteSubject.value?.data
                ?: favoriteRepository.findFavorite(favoriteRepository.featureSubject.value?.data))?.let { oldFavorite ->
                FavoriteModel(
                    uuid = oldFavorite.uuid,
                    feature = location,
                    createdAt = oldFavorite.createdAt,
                    title = binding.etFavoriteName.text?.toString() ?: "",
                    icon = favoriteAdapter.selectedIcon
                )
            }
        } else {
            null
        }

        // In ADD mode, or when no old favorite is found, uuid and createdAt are left to the
        // constructor's defaults.
        return favorite ?: FavoriteModel(
            feature = location,
            title = binding.etFavoriteName.text?.toString() ?: "",
            icon = favoriteAdapter.selectedIcon
        )
    }

    private fun setupRecyclerView() {
        // The adapter's item count bounds the icon indices that resolveAdapterPosition accepts.
        favoriteAdapter = FavoriteAdapter(FavoriteUtil.getFavoriteMap())

        // Icons are shown in a grid of five columns
        val layoutManager = GridLayoutManager(context, 5)
        binding.favoritesAddIconGrid.layoutManager = layoutManager
        binding.favoritesAddIconGrid.adapter = favoriteAdapter
        binding.favoritesAddIconGrid.addItemDecoration(
            ListDividerDecoration(requireContext(), 1)
        )
    }

    private fun saveFavorite() {
        navigateBack()
        // Mode decides between update and insert, and the model is built from the form after
        // navigating back.
        if (mode == FavoriteMode.EDIT) {
            favoriteRepository.updateFavorite(buildFavoriteModel())
        } else {
            favoriteRepository.insertFavorite(buildFavoriteModel())
        }
    }

    private fun openSearch() {
        // Parks the current form in the repository before leaving, once a location is set, so the
        // resubscription in onResume refills the name and icon instead of losing the user's edits.
        if (::location.isInitialized) {
            favoriteRepository.favoriteSubject.onNext(Resource.success(buildFavoriteModel()))
        }
        activity?.setTitle(R.string.favorites_search_title)
        // Started with request code 1008 so that its result can be told apart.
        startActivityForResult(
            SearchFavoriteActivity.createIntent(requireContext()),
            1008
        )
    }

    private fun onSearchClicked(v: View) = openSearch()

    private fun onSaveClicked(v: View) = saveFavorite()

    companion object {
        // Attaches an empty argument bundle. The fragment reads no arguments and takes its state
        // from the repository.
        fun newInstance(): FavoriteLocationFragment {
            val fragmentAdd = FavoriteLocationFragment()
            val args = Bundle()
            fragmentAdd.arguments = args
            return fragmentAdd
        }
    }
}
