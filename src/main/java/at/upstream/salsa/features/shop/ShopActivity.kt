package at.upstream.salsa.features.shop

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.annotation.IdRes
import androidx.lifecycle.lifecycleScope
import androidx.navigation.NavController
import androidx.navigation.NavOptions
import androidx.navigation.fragment.NavHostFragment
import at.upstream.salsa.R
import at.upstream.salsa.base.BaseActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.launch

/**
 * Host of the ticket shop: the shop (catalogue and cart), the user's tickets and the profile,
 * switched by the bottom navigation. The section to open comes with the intent.
 */
@AndroidEntryPoint(BaseActivity::class)
class ShopActivity : Hilt_ShopActivity() {

    lateinit var navController: NavController
        private set

    enum class Section(@IdRes val destinationId: Int) {
        Shop(R.id.r5),
        MyTickets(R.id.myTicketsFragment),
        MyProfile(R.id.myProfileFragment),
    }

    /** Where the shop was opened from; the profile source returns to the profile section. */
    enum class Source {
        MyProfile,
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutInflater.inflate(R.layout.salsa_activity_shop, null))

        val navHost = supportFragmentManager.findFragmentById(R.id.shopNavHost) as NavHostFragment
        navController = navHost.navController
        // The graph is an xml resource (the build's aapt has no navigation resource type); setting
        // it restores a saved back stack.
        navController.graph = navController.navInflater.inflate(R.xml.shop_navigation)

        val bottomNavigation = checkNotNull(findViewById<BottomNavigationView>(R.id.shopBottomNavigation))
        bottomNavigation.setOnItemSelectedListener { item ->
            lifecycleScope.launch { safeSelectNavigationItem(navController, item) }
            true
        }
        navController.addOnDestinationChangedListener { _, destination, _ ->
            bottomNavigation.menu.findItem(destination.id)?.isChecked = true
        }

        if (savedInstanceState == null) {
            openSection(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        setIntent(intent)
        openSection(intent)
    }

    private fun openSection(intent: Intent) {
        val source = intent.getStringExtra(EXTRA_SOURCE)?.let(Source::valueOf)
        val section = when (source) {
            Source.MyProfile -> Section.MyProfile
            null -> intent.getStringExtra(EXTRA_SECTION)?.let(Section::valueOf) ?: Section.Shop
        }
        if (navController.currentDestination?.id != section.destinationId) {
            // Top-level sections replace each other instead of stacking up.
            val options = NavOptions.Builder()
                .setPopUpTo(navController.graph.startDestinationId, false)
                .setLaunchSingleTop(true)
                .build()
            navController.navigate(section.destinationId, null, options)
        }
    }

    companion object {
        private const val EXTRA_SECTION = "section"
        private const val EXTRA_SOURCE = "source"

        fun createIntent(
            context: Context,
            section: Section = Section.Shop,
            source: Source? = null,
        ): Intent = Intent(context, ShopActivity::class.java)
            .putExtra(EXTRA_SECTION, section.name)
            .putExtra(EXTRA_SOURCE, source?.name)
    }
}
