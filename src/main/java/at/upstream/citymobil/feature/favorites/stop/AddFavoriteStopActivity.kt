/*
 * Hosts the favorite-stop screen: on first creation it puts a FavoriteStopFragment into the
 * container, and a back press sends an empty success to both the view model's and the repository's
 * subjects before finishing.
 */
package at.upstream.citymobil.feature.favorites.stop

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
class AddFavoriteStopActivity : Hilt_AddFavoriteStopActivity() {
    private val viewModel: FavoritesViewModel by viewModels()

    @Inject
    lateinit var favoriteRepository: FavoriteRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)
        // Only a fresh start adds the fragment, because after recreation the fragment manager
        // restores it and replacing again would discard its state.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.favorites_fragment_container, FavoriteStopFragment.newInstance())
                .commit()
        }
        // The callback is enabled from the start, so it replaces the default back handling and
        // leaves the activity through finish().
        onBackPressedDispatcher.addCallback(object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                // Publish an empty result to both listeners before leaving
                viewModel.selectedFavoriteSubject.onNext(Resource.success(null))
                favoriteRepository.featureSubject.onNext(Resource.success(null))
                finish()
            }
        })
    }
}
