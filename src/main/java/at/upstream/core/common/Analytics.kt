package at.upstream.core.common

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.NavController
import androidx.navigation.NavDestination

/**
 * The app's analytics client. Implementations forward events to the analytics backend;
 * screen views and navigation are logged through logEvent.
 */
abstract class Analytics {

    /** How the user's consent to tracking is handled. */
    enum class TrackingConsent {
        OPT_IN,
        OPT_OUT,
        ALWAYS_ACTIVE
    }

    abstract fun setCollectionEnabled(enabled: Boolean)

    abstract fun logEvent(event: String, params: Bundle)

    fun setEnabled(enabled: Boolean) {
        setCollectionEnabled(enabled)
    }

    fun params(vararg params: Pair<String, Any?>): Bundle = bundleOf(*params)

    fun trackEvent(event: String, params: Bundle) {
        logEvent(event, params)
    }

    fun logScreenView(name: String, screenClass: String) {
        logEvent(EVENT_SCREEN_VIEW, params(PARAM_SCREEN_NAME to name, PARAM_SCREEN_CLASS to screenClass))
    }

    fun trackScreen(name: String, screenClass: String) {
        logScreenView(name, screenClass)
    }

    /** Logs each navigation destination as a screen view. */
    class NavigationLogger(private val analytics: Analytics) : NavController.OnDestinationChangedListener {
        override fun onDestinationChanged(controller: NavController, destination: NavDestination, arguments: Bundle?) {
            val name = destination.label?.toString() ?: destination.displayName
            analytics.trackScreen(name, destination.javaClass.simpleName)
        }
    }

    companion object {
        const val EVENT_SCREEN_VIEW = "screen_view"
        const val PARAM_SCREEN_NAME = "screen_name"
        const val PARAM_SCREEN_CLASS = "screen_class"
    }
}
