/*
 * Hosts the favorite location form in one container and takes over the back button. On first
 * creation it places a FavoriteLocationFragment. On back, it pushes error resources into the view
 * model's selected favorite subject and the repository's feature subject, then finishes the
 * activity.
 */
package at.upstream.citymobil.feature.favorites.location

import at.upstream.core.common.base.BaseActivity

import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import at.upstream.citymobil.feature.favorites.FavoritesViewModel
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.core.common.Resource
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class AddFavoriteLocationActivity : Hilt_AddFavoriteLocationActivity() {
    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    private val viewModel: FavoritesViewModel by viewModels()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)
        // Runs only on first creation. After recreation the fragment manager restores the existing
        // fragment, so replacing it again would rebuild the form.
        if (savedInstanceState == null) {
            supportFragmentManager
                .beginTransaction()
                .replace(
                    R.id.favorites_fragment_container,
                    FavoriteLocationFragment.newInstance()
                )
                .commit()
        }

        // Enabled from the start, so it replaces the default back handling for this activity.
        val onBackCallback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Clear the pending favorite and feature before closing
                viewModel.selectedFavoriteSubject.onNext(Resource.error(null))
                favoriteRepository.featureSubject.onNext(Resource.error(null))
                finish()
            }
        }
        onBackPressedDispatcher.addCallback(onBackCallback)
    }
}
