/*
 * Dismiss callback for a dialog that reports a finished startup step to the activity, ignoring the
 * dialog argument.
 */
package at.upstream.citymobil.feature.home

import android.content.DialogInterface

internal class HomeActivityReleaseNoteDismissListener(private val activity: HomeActivity) : (DialogInterface) -> Unit {
    override operator fun invoke(it: DialogInterface) {
        activity.onStartupActionDone()
    }
}
