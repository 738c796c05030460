/*
 * Hosts the favorites screen: it picks the starting tab from an intent extra, puts
 * ShowFavoriteFragment into the container on first creation, and handles back presses itself. The
 * view model and the injected FavoriteRepository hold Resource subjects, and back navigation
 * pushes empty resources into them so listeners drop the current selection before the fragment
 * stack is popped or the activity closes.
 */
package at.upstream.citymobil.feature.favorites

import at.upstream.core.common.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.activity.OnBackPressedCallback
import androidx.activity.viewModels
import at.upstream.citymobil.repository.FavoriteRepository
import at.upstream.core.common.Resource
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint
import javax.inject.Inject

@AndroidEntryPoint(BaseActivity::class)
class FavoritesActivity : Hilt_FavoritesActivity() {

    private val viewModel: FavoritesViewModel by viewModels()

    @Inject
    internal lateinit var favoriteRepository: FavoriteRepository

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_favorites)

        if (intent.hasExtra(EXTRA_FAVORITE_TAB)) {
            // The extra must equal an enum constant's name, e.g. "STOP"; any other string leaves
            // the view model's tab unchanged.
            when (intent.getStringExtra(EXTRA_FAVORITE_TAB)) {
                FavoritesViewModel.FavoriteTab.LOCATION.name -> {
                    viewModel.selectTab(FavoritesViewModel.FavoriteTab.LOCATION)
                }
                FavoritesViewModel.FavoriteTab.STOP.name -> {
                    viewModel.selectTab(FavoritesViewModel.FavoriteTab.STOP)
                }
            }
        }

        // After recreation the fragment manager restores the existing fragment, so replacing it
        // again would discard that restored instance.
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction()
                .replace(R.id.favorites_fragment_container, ShowFavoriteFragment.newInstance())
                .commit()
        }

        // Clears the selected favorite and pops the back stack or finishes the activity
        onBackPressedDispatcher.addCallback(
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    viewModel.selectedFavoriteSubject.onNext(Resource.empty())
                    // With entries on the back stack the open favorite is cleared and one level
                    // popped; at the root the feature subject is cleared instead and the activity
                    // closes.
                    if (supportFragmentManager.backStackEntryCount > 0) {
                        favoriteRepository.favoriteSubject.onNext(Resource.empty())
                        supportFragmentManager.popBackStack()
                    } else {
                        favoriteRepository.featureSubject.onNext(Resource.empty())
                        finish()
                    }
                }
            }
        )
    }

    companion object {

        private const val EXTRA_FAVORITE_TAB = "EXTRA_FAVORITE_TAB"

        /**
         * onCreate only acts on a tab string that equals a FavoriteTab name.
         */
        fun createIntent(context: Context, tab: String): Intent {
            val intent = Intent(context, FavoritesActivity::class.java)
            intent.putExtra(EXTRA_FAVORITE_TAB, tab)
            return intent
        }
    }
}
