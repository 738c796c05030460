package at.upstream.citymobil.common

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import timber.log.Timber

/**
 * Intents the screens hand to other apps: the app's system settings, the browser and the dialer.
 */
object IntentUtil {

    /** The system settings page of this app (where the location permission is granted). */
    fun getSettingsIntent(context: Context): Intent =
        Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", context.packageName, null))

    fun openLink(context: Context, link: String) = openBrowser(context, link, false)

    /** Opens the url in a browser; with newTask the browser starts in a task of its own. */
    fun openBrowser(context: Context, url: String, newTask: Boolean) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (newTask) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        start(context, intent)
    }

    /** Opens the dialer with the number filled in; the user starts the call. */
    fun openDialer(context: Context, number: String) =
        start(context, Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", number, null)))

    fun dial(context: Context, number: String) = openDialer(context, number)

    fun dialNumber(context: Context, number: String) = openDialer(context, number)

    private fun start(context: Context, intent: Intent) {
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            Timber.w(e, "no app for $intent")
        }
    }
}
