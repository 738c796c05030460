/*
 * Shows a two-button alert dialog from an Activity. The positive button opens the system settings
 * page for this app through OpenAppSettingsAction. The negative button adds nothing to the
 * dialog's own dismissal. The action is built before the dialog, so it holds the activity for as
 * long as the dialog's button listener lives.
 */
package at.upstream.salsa.util

import android.app.Activity
import android.content.DialogInterface
import at.upstream.salsa.resources.R
import com.google.android.material.dialog.MaterialAlertDialogBuilder

object LocationUtil {

    fun showLocationPermissionDialog(activity: Activity) {
        val onOkAction = OpenAppSettingsAction(activity)
        MaterialAlertDialogBuilder(activity)
            .setMessage(R.string.N1)
            .setPositiveButton(R.string.O1) { dialog: DialogInterface, id: Int ->
                onPositiveClick(onOkAction, dialog, id)
            }
            .setNegativeButton(R.string.m1) { dialog: DialogInterface, id: Int ->
                onNegativeClick(dialog, id)
            }
            .show()
    }

    // Nothing to do; the dialog closes itself.
    private fun onNegativeClick(dialog: DialogInterface, id: Int) {
    }

    private fun onPositiveClick(onOkAction: OpenAppSettingsAction, dialog: DialogInterface, id: Int) {
        onOkAction.invoke()
    }
}
