/*
 * Dismiss callback that tells the activity a startup step has finished once the dialog closes.
 */
package at.upstream.citymobil.feature.home

import android.content.DialogInterface

internal class HomeActivityTermsDismissListener(private val activity: HomeActivity) : (DialogInterface) -> Unit {
    override operator fun invoke(it: DialogInterface) {
        activity.onStartupActionDone()
    }
}
