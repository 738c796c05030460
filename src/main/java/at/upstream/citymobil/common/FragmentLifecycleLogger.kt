/*
 * Turns fragment lifecycle events into "ClassName: event" lines through logFragment. It is
 * registered for each activity by ActivityLifecycleLogger, and the lines come in the order
 * FragmentManager dispatches the callbacks. Most callbacks pass on a fixed event label, but the
 * pre-attach and pre-create hooks are overridden with empty bodies, so those two events produce no
 * log line.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

class FragmentLifecycleLogger : FragmentManager.FragmentLifecycleCallbacks() {
    override fun onFragmentActivityCreated(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
        logFragment(fragment, "activityCreated")
    }

    override fun onFragmentAttached(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        context: Context
    ) {
        logFragment(fragment, "attached")
    }

    override fun onFragmentCreated(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
        // The " saved" suffix marks a fragment recreated from saved state, which tells a restore
        // apart from a first creation; activities use the same convention.
        logFragment(fragment, "created" + if (savedInstanceState != null) " saved" else "")
    }

    override fun onFragmentDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
        logFragment(fragment, "destroyed")
    }

    override fun onFragmentDetached(fragmentManager: FragmentManager, fragment: Fragment) {
        logFragment(fragment, "detached")
    }

    override fun onFragmentPaused(fragmentManager: FragmentManager, fragment: Fragment) {
        logFragment(fragment, "paused")
    }

    /**
     * Left empty so pre-attach is not logged; only the attach that follows it shows up.
     */
    override fun onFragmentPreAttached(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        context: Context
    ) {
    }

    /**
     * Also empty, so pre-create is not logged and only onFragmentCreated appears.
     */
    override fun onFragmentPreCreated(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        savedInstanceState: Bundle?
    ) {
    }

    override fun onFragmentResumed(fragmentManager: FragmentManager, fragment: Fragment) {
        logFragment(fragment, "resumed")
    }

    override fun onFragmentSaveInstanceState(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        outState: Bundle
    ) {
        logFragment(fragment, "saveState")
    }

    override fun onFragmentStarted(fragmentManager: FragmentManager, fragment: Fragment) {
        logFragment(fragment, "started")
    }

    override fun onFragmentStopped(fragmentManager: FragmentManager, fragment: Fragment) {
        logFragment(fragment, "stopped")
    }

    /**
     * View creation is logged apart from fragment creation because the view can be destroyed and
     * recreated while the fragment instance stays alive, for example on the back stack. That gives
     * viewDestroyed/viewCreated pairs between a single created and destroyed.
     */
    override fun onFragmentViewCreated(
        fragmentManager: FragmentManager,
        fragment: Fragment,
        view: View,
        savedInstanceState: Bundle?
    ) {
        logFragment(fragment, "viewCreated")
    }

    override fun onFragmentViewDestroyed(fragmentManager: FragmentManager, fragment: Fragment) {
        logFragment(fragment, "viewDestroyed")
    }
}
