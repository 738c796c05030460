package at.upstream.salsa

import android.app.Activity
import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.pm.Signature
import android.net.Uri
import java.net.HttpURLConnection
import java.net.URL
import net.openid.appauth.AuthorizationManagementActivity
import net.openid.appauth.RedirectUriReceiverActivity
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/**
 * Plays the browser for the shop's sign-in under Robolectric, which has none: [install] registers a browser
 * package that AppAuth's browser selection finds (it looks once, when the app's sign-in manager is made at the app's
 * start, so before the app is created); [signIn] follows an authorization that an activity started for
 * its result through AppAuth's own activities: the management activity opens the browser intent, the browser
 * fetches the authorization address (the stand-in sign-in service answers with a redirect), the redirect comes
 * back through AppAuth's RedirectUriReceiverActivity, and the management activity's result is handed to the
 * activity that asked; the finished management activity is then closed.
 */
object AppAuthBrowser {

    private val browser = ComponentName("org.example.browser", "org.example.browser.BrowserActivity")

    fun install(packageManager: PackageManager) {
        val pm = shadowOf(packageManager)
        pm.installPackage(PackageInfo().apply {
            packageName = browser.packageName
            applicationInfo = ApplicationInfo().apply { packageName = browser.packageName }
            @Suppress("DEPRECATION")
            signatures = arrayOf(Signature(byteArrayOf(1)))
        })
        pm.addActivityIfNotPresent(browser)
        pm.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_DEFAULT)
            addCategory(Intent.CATEGORY_BROWSABLE)
            addDataScheme("http")
            addDataScheme("https")
        })
    }

    /**
     * Follows the authorization that [activity] started for its result ([request]: that intent, if already taken from
     * the started ones). Returns the address the browser was sent to, or null when it started none.
     */
    fun signIn(activity: Activity, request: Intent? = null): String? {
        val shadow = shadowOf(activity)
        val asked = request ?: shadow.peekNextStartedActivityForResult()?.intent
            ?.takeIf { it.component?.className == AuthorizationManagementActivity::class.java.name }?.also { shadow.nextStartedActivityForResult }
            ?: return null
        val management = Robolectric.buildActivity(AuthorizationManagementActivity::class.java, asked).setup()
        val opened = generateSequence { shadowOf(management.get()).nextStartedActivity }.first { it.action == Intent.ACTION_VIEW }
        val address = opened.data.toString()
        val connection = URL(address).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        val redirect = connection.getHeaderField("Location")
            ?: error("sign-in service answered ${connection.responseCode} without a redirect")
        connection.disconnect()
        val receiver = Robolectric.buildActivity(RedirectUriReceiverActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse(redirect))).create().get()
        val back = generateSequence { shadowOf(receiver).nextStartedActivity }
            .first { it.component?.className == AuthorizationManagementActivity::class.java.name }
        management.pause().newIntent(back).resume()
        val done = shadowOf(management.get())
        shadow.receiveResult(asked, done.resultCode, done.resultIntent)
        // its result handed back, the finished management activity goes, as on a device (its window no longer covers the app)
        management.pause().stop().destroy()
        return address
    }
}
