/*
 * Logs each activity lifecycle event through logActivity once registered as the application's
 * activity lifecycle callbacks. On creation it also hooks a fragment logger into the activity, so
 * that activity's fragment events are logged too.
 */
package at.upstream.citymobil.common

import android.app.Activity
import android.app.Application
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import javax.inject.Inject

class ActivityLifecycleLogger @Inject constructor() : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // Appends " saved" when the activity is restored from saved state. A FragmentActivity host
        // then gets its own new FragmentLifecycleLogger, registered recursively (true) so nested
        // child fragments are logged as well.
        logActivity(activity, "created" + if (savedInstanceState != null) " saved" else "")
        (activity as? FragmentActivity)
            ?.supportFragmentManager
            ?.registerFragmentLifecycleCallbacks(FragmentLifecycleLogger(), true)
    }

    override fun onActivityDestroyed(activity: Activity) {
        logActivity(activity, "destroyed")
    }

    override fun onActivityPaused(activity: Activity) {
        logActivity(activity, "paused, finishing: ${activity.isFinishing}")
    }

    override fun onActivityResumed(activity: Activity) {
        logActivity(activity, "resumed")
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        logActivity(activity, "saveState")
    }

    override fun onActivityStarted(activity: Activity) {
        logActivity(activity, "started")
    }

    override fun onActivityStopped(activity: Activity) {
        // The configuration-change flag tells a stop caused by rotation or similar apart from a
        // real stop.
        logActivity(activity, "stopped, configurationChange: ${activity.isChangingConfigurations}")
    }
}
