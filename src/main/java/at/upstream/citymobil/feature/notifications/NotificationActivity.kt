/*
 * Hosts the notification screens in the navigation host inflated by onCreate and reports
 * destination changes to analytics while the activity is in the foreground. The logging listener
 * is attached in onResume and detached in onPause, so the NavController and logger fields are
 * first set on the first resume, not in onCreate.
 */
package at.upstream.citymobil.feature.notifications

import at.upstream.core.common.base.BaseActivity

import android.os.Bundle
import androidx.navigation.NavController
import androidx.navigation.findNavController
import at.upstream.core.common.Analytics
import at.wienerlinien.wienmobillab.R
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint(BaseActivity::class)
class NotificationActivity : Hilt_NotificationActivity() {

    private lateinit var navController: NavController
    private lateinit var navigationLoggingListener: Analytics.NavigationLogger

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setContentView(R.layout.activity_notification)
    }

    override fun onDestroy() {
        super.onDestroy()
        navController.removeOnDestinationChangedListener(navigationLoggingListener)
    }

    override fun onPause() {
        super.onPause()
        navController.removeOnDestinationChangedListener(navigationLoggingListener)
    }

    override fun onResume() {
        super.onResume()
        // A new logger is created and registered on every resume and removed in onPause.
        navigationLoggingListener = Analytics.NavigationLogger(analytics)
        // Looked up after setContentView has run in onCreate, because the nav host with this id
        // exists only in the inflated layout.
        navController = findNavController(R.id.nav_host_notifications)
        navController.addOnDestinationChangedListener(navigationLoggingListener)
    }
}
