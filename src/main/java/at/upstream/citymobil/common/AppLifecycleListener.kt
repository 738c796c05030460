/*
 * Queues callbacks until the app's first activity starts, runs them once at that point, and
 * afterwards runs new ones immediately. install creates the instance and registers its inner
 * callbacks on the Application. The started flag is the shared state, and it never resets once
 * set.
 */
package at.upstream.citymobil.common

import android.app.Activity
import android.app.Application
import android.os.Bundle

class AppLifecycleListener private constructor() {

    private var started = false
    private val pendingActions = mutableSetOf<() -> Unit>()

    // Runs the listener now if an activity has already started, otherwise once the first one starts.
    fun runWhenStarted(listener: () -> Unit) {
        if (started) {
            listener()
        } else {
            // Because this is a set, the same lambda instance queued twice runs only once.
            pendingActions.add(listener)
        }
    }

    private inner class ActivityCallbacks : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
        override fun onActivityStarted(activity: Activity) {
            // Later activity starts are ignored, so queued actions run only on the first start.
            if (started) return

            started = true
            pendingActions.forEach { listener ->
                listener()
            }
            // The set is cleared after running so the queued lambdas are neither kept nor run
            // again.
            pendingActions.clear()
        }
        override fun onActivityResumed(activity: Activity) {}
        override fun onActivityPaused(activity: Activity) {}
        override fun onActivityStopped(activity: Activity) {}
        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
        override fun onActivityDestroyed(activity: Activity) {}
    }

    private val lifecycleCallbacks = ActivityCallbacks()

    companion object {
        fun install(app: Application): AppLifecycleListener {
            val lifecycleListener = AppLifecycleListener()
            app.registerActivityLifecycleCallbacks(lifecycleListener.lifecycleCallbacks)

            return lifecycleListener
        }
    }
}
