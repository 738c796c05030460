/*
 * Dialog dismiss callback that tells the activity a startup step has finished, ignoring the dialog
 * argument.
 */
package at.upstream.citymobil.feature.home

import android.content.DialogInterface

internal class HomeActivityIntroDismissListener(private val activity: HomeActivity) : (DialogInterface) -> Unit {
    override operator fun invoke(it: DialogInterface) {
        activity.onStartupActionDone()
    }
}
