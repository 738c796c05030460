/*
 * Opens the system app-details settings screen for the current app's package. Because it is a ()
 * -> Unit, an instance can be passed wherever a plain callback is expected; invoke just delegates
 * to openAppSettings.
 */
package at.upstream.salsa.util

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.Settings

class OpenAppSettingsAction(private val activity: Activity) : () -> Unit {

    override fun invoke() {
        openAppSettings()
    }

    fun openAppSettings() {
        val intent = Intent(
            Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
            Uri.fromParts("package", activity.packageName, null)
        )
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        activity.startActivity(intent)
    }

}
