/*
 * Hosts the partner navigation graph and reports each destination change to analytics through a
 * NavigationLogger. The layout is inflated in onCreate, but the nav controller lookup and listener
 * registration wait until onResume, so both lateinit fields stay unset until the first resume.
 */
package at.upstream.citymobil.feature.partner

import at.upstream.core.common.base.BaseActivity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import at.upstream.core.common.Analytics
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class PartnerActivity : Hilt_PartnerActivity() {

    lateinit var navController: NavController
    lateinit var navigationLoggingListener: Analytics.NavigationLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_partner)
    }

    override fun onResume() {
        super.onResume()
        // On a repeat resume, the old logger is removed before a new one is built, so only one
        // logger is attached to the controller at a time.
        if (::navigationLoggingListener.isInitialized) navController.removeOnDestinationChangedListener(navigationLoggingListener)
        navigationLoggingListener = Analytics.NavigationLogger(analytics)
        navController = findNavController(R.id.nav_host_partner)
        navController.addOnDestinationChangedListener(navigationLoggingListener)
    }

    override fun onDestroy() {
        super.onDestroy()
        navController.removeOnDestinationChangedListener(navigationLoggingListener)
    }
}
