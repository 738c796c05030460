/*
 * Formats lifecycle events as "SimpleClassName: event" and routes them by source. Activity events
 * go to Timber at debug level, while fragment events go to the Crashlytics log that is attached to
 * crash reports.
 */
package at.upstream.citymobil.common

import android.app.Activity
import androidx.fragment.app.Fragment
import com.google.firebase.crashlytics.FirebaseCrashlytics
import timber.log.Timber

fun logActivity(activity: Activity, lifecycle: String) {
    logActivityToTimber(activity, lifecycle)
}

fun logFragment(fragment: Fragment, lifecycle: String) {
    logFragmentToCrashlytics(fragment, lifecycle)
}

fun Any.getClassName(): String = javaClass.simpleName

fun logActivityToTimber(activity: Activity, lifecycle: String) {
    Timber.d("${activity.getClassName()}: $lifecycle")
}

fun logFragmentToCrashlytics(fragment: Fragment, lifecycle: String) {
    FirebaseCrashlytics.getInstance().log("${fragment.getClassName()}: $lifecycle")
}
