/*
 * Lets the user pick which directions of a stop to keep as a favorite, either adding a new one or
 * editing a stored one. When the view is created, it asks the shared activity view model to load
 * the full favorite and subscribes to that subject. It then looks up any stored entry by feature
 * and hands the controller a map of selection flags. Saving reads those flags back, then either
 * writes a trimmed copy through the repository or deletes the favorite if nothing is selected.
 * Both paths reset the shared subjects to loading and then leave the screen.
 */
package at.upstream.citymobil.feature.favorites.stop

import dagger.hilt.android.AndroidEntryPoint

import at.upstream.core.common.base.ViewBindingFragment

import android.os.Bundle
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.citymobil.feature.favorites.FavoritesViewModel
import at.upstream.citymobil.feature.favorites.FavoritesViewModel.FavoriteMode
import at.upstream.citymobil.feature.favorites.ShowFavoriteFragment
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.citymobil.feature.favorites.stop.epoxy.AddFavoriteStopController
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.styleClickable
import at.upstream.core.common.hide
import at.upstream.core.common.setAdapterAndAttach
import at.upstream.core.common.show
import at.upstream.core.ui.UpstreamDialog
import at.wienerlinien.wienmobillab.R
import app.binding.AddMonitorFavoriteBinding as FragmentAddMonitorFavoriteBinding
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import javax.inject.Inject
import kotlin.text.equals
import timber.log.Timber

@AndroidEntryPoint(ViewBindingFragment::class)
class FavoriteStopFragment :
  Hilt_FavoriteStopFragment<FragmentAddMonitorFavoriteBinding>() {

  companion object {
    fun newInstance(): FavoriteStopFragment {
      return FavoriteStopFragment().apply {
        arguments = Bundle()
      }
    }
  }

  @Inject
  lateinit var favoriteRepository: FavoriteRepository

  private val viewModel: FavoritesViewModel by activityViewModels()

  override fun createBindingInflater() = FragmentAddMonitorFavoriteBinding::inflate

  private var currentFavorite: FavoriteModel? = null
  private lateinit var controller: AddFavoriteStopController

  private var mode: FavoriteMode = FavoriteMode.ADD
  
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setHasOptionsMenu(true)
    controller = AddFavoriteStopController()
  }

  /**
   * The shared subjects are reset first so the next screen built on them does not receive this
   * screen's finished result. The return inside the inline let exits the whole method, so the
   * dispatcher fallback runs only when the fragment manager is missing or its back stack is empty.
   */
  private fun navigateBack() {
    resetFavoriteStates()

    activity?.supportFragmentManager
      ?.let { fm ->
        if (fm.backStackEntryCount > 0) {
          // Pops every entry down to and including the one tagged with ShowFavoriteFragment's
          // simple name.
          fm.popBackStack(ShowFavoriteFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
          return
        }
      }
      activity?.onBackPressedDispatcher?.onBackPressed()
  }

  /**
   * If no favorite was loaded, nothing is deleted, but the screen still navigates back.
   */
  private fun deleteFavorite() {
    currentFavorite?.let { favorite ->
      favoriteRepository.deleteFavorite(favorite.uuid)
    }

    navigateBack()
  }

  override fun onCreateOptionsMenu(menu: Menu, menuInflater: MenuInflater) {
    // The edit menu is inflated only when the repository's current single-favorite state is set
    // and its uuid is found in the favorites map.
    val favState = favoriteRepository.favoriteSubject.value

    val favModel = favoriteRepository.favoritesSubject.value?.get(favState?.data?.uuid ?: "")

    if (favState != null && favModel != null) {
      menuInflater.inflate(R.menu.edit_favorite, menu)
      return
    }

    super.onCreateOptionsMenu(menu, menuInflater)
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean = when (item.itemId) {
    R.id.action_delete -> {
      showDeleteConfirmation()
      true
    }
    else -> false
  }

  override fun onPrepareOptionsMenu(menu: Menu) {
    super.onPrepareOptionsMenu(menu)
    // Runs again after invalidateOptionsMenu, so the delete item stays hidden until
    // applyFavoriteToController has stored a favorite.
    menu.findItem(R.id.action_delete)?.isVisible = currentFavorite != null
  }

  private fun showDeleteConfirmation() {
    // The cancel callback is empty; only confirming deletes and leaves.
    UpstreamDialog.show(
      requireActivity(),
      {},
      R.string.favorites_address_alert_delete_title,
      R.string.global_button_yes,
      R.string.global_button_no,
      onConfirmAction = { deleteFavorite() }
    )
  }

  private fun resetFavoriteStates() {
    // Sets all three shared subjects back to loading with no data.
    viewModel.fullFavoriteSubject.onNext(Resource.loading(null))
    favoriteRepository.featureSubject.onNext(Resource.loading(null))
    favoriteRepository.favoriteSubject.onNext(Resource.loading(null))
  }

  private fun saveFavorites() {
    Timber.i("saveFavorites")
    binding.tvMonitorFavoriteSave.hide()
    binding.pbMonitorFavoriteSave.show()

    // Keeps only the entries marked true. For example, {dirA=true, dirB=false, stop=true} becomes
    // {dirA, stop}.
    val selectedItemsMap = controller
      .favoriteStateMap
      .filter { (_, showInList) -> showInList }

    // An empty selection means neither the stop nor any direction is kept, so the favorite is
    // removed instead of saved.
    if (selectedItemsMap.isEmpty()) {
      deleteFavorite()
      return
    }

    currentFavorite?.let { oldFav ->
      val filteredDirections = oldFav.directions.filter { direction ->
        selectedItemsMap.containsKey(direction.uuid)
      }

      // The saved copy keeps only the directions still selected, and its sixth argument records
      // whether the stop's own uuid key stayed selected. In the example above it keeps dirA and
      // stores true.
      val newFav = FavoriteModel(
        oldFav.uuid,
        oldFav.feature,
        oldFav.createdAt,
        oldFav.title,
        oldFav.icon,
        selectedItemsMap.containsKey(oldFav.uuid),
        filteredDirections
      )

      Timber.i("FavoriteModel: ${newFav.title} - dirs: ${newFav.directions.size}")
      favoriteRepository.insertFavorite(newFav)
    }

    navigateBack()
  }

  override fun onResume() {
    super.onResume()
    trackScreen("FavoriteStopEdit")
  }

  override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
    super.onViewCreated(view, savedInstanceState)

    binding.rvLineFavorites.layoutManager = LinearLayoutManager(requireContext())
    // The controller is created in onCreate, so the same adapter is reattached each time the view
    // is recreated.
    binding.rvLineFavorites.setAdapterAndAttach(controller.adapter)
    binding.rvLineFavorites.setHasFixedSize(true)

    binding.tvMonitorFavoriteSave.styleClickable()
    binding.tvMonitorFavoriteSave.setOnClickListener {
      saveFavorites()
    }

    loadFavorite()
  }

  /**
   * Matches line titles ignoring case. A null direction matches any direction of that line, and a
   * null item yields false.
   */
  fun containsDirection(item: FavoriteModel?, title: String, direction: String?) =
    item?.directions?.any {
      it.line.title.equals(title, ignoreCase = true) &&
        (direction == null || it.direction.equals(direction, ignoreCase = true))
    } ?: false

  fun setModeForFavorite(dbItem: FavoriteModel?) {
    if (dbItem != null) {
      mode = FavoriteMode.EDIT
      activity?.setTitle(R.string.favorites_edit)
    } else {
      mode = FavoriteMode.ADD
      activity?.setTitle(R.string.favorites_button_add)
    }
  }

  fun loadFavorite() {
    binding.pbFavoriteStop.show()
    viewModel.loadFullFavorite()

    // The subject may emit several times. Each loading emission shows the spinner and disables
    // save until a success or error arrives.
    destroyViewTasks += viewModel.fullFavoriteSubject
      .subscribeOn(AndroidSchedulers.mainThread())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe(
        { fullFavorite ->
          if (fullFavorite.isSuccess()) {
            val newFavorite = fullFavorite.data
            // Whether a stored entry exists for this feature decides between edit and add mode,
            // and also supplies the preselection.
            val dbItem = favoriteRepository.findFavorite(newFavorite?.feature)
            setModeForFavorite(dbItem)
            showLoadedState(fullFavorite, dbItem)
          } else if (fullFavorite.isLoading()) {
            binding.pbFavoriteStop.show()
            binding.tvMonitorFavoriteSave.isEnabled = false
          } else {
            showLoadError()
          }
        },
        { Timber.d(it) }
      )
  }

  fun showLoadError() {
    binding.pbFavoriteStop.hide()
    binding.tvErrorFavoriteStop.show()
    binding.tvMonitorFavoriteSave.isEnabled = false
  }

  fun showLoadedState(
    fullFavorite: Resource<FavoriteModel?>,
    dbItem: FavoriteModel?
  ) {
    binding.pbFavoriteStop.hide()
    binding.tvErrorFavoriteStop.hide()
    binding.tvMonitorFavoriteSave.isEnabled = true
    applyFavoriteToController(fullFavorite.data, dbItem)
  }

  fun applyFavoriteToController(newFavorite: FavoriteModel?, dbFavorite: FavoriteModel?) {
    if (newFavorite != null) {
      // Keys are the direction uuids and the stop id, values whether each is selected
      val stateMap = hashMapOf<String, Boolean>()
      // Each direction starts selected only if the stored favorite has the same line title and
      // direction. In add mode the stored favorite is null, so every direction starts unselected.
      newFavorite.directions.map {
        stateMap.put(it.uuid, containsDirection(dbFavorite, it.line.title ?: "", it.direction))
      }
      // The stop's own key uses the loaded favorite's flag when a stored entry exists. Otherwise
      // it defaults to true, so a new favorite keeps the stop selected.
      stateMap[newFavorite.uuid] = dbFavorite?.let { newFavorite.favorite } ?: true

      currentFavorite = newFavorite
      controller.setItems(newFavorite, stateMap)
    }
    // Called even when nothing was loaded, so the delete item's visibility is recomputed in every
    // case.
    activity?.invalidateOptionsMenu()
  }
}
