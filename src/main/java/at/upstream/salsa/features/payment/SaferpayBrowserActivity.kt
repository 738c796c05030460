package at.upstream.salsa.features.payment

import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.Toast
import androidx.appcompat.R
import androidx.appcompat.app.AppCompatActivity
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.res.getColorOrThrow

/**
 * Opens the payment URL in a Custom Tab and finishes with RESULT_OK when a new intent
 * whose last path segment is "success" arrives.
 */
class SaferpayBrowserActivity : AppCompatActivity() {
    private var browserLaunched = false

    private fun buildCustomTabsIntent(): CustomTabsIntent {
        val attributes = theme.obtainStyledAttributes(
            intArrayOf(
                R.attr.colorPrimary,
                R.attr.colorPrimaryDark
            )
        )
        // Throws if the theme does not define the attribute; the array is recycled only after both
        // colors are read.
        val primaryColor = attributes.getColorOrThrow(0)
        val primaryDarkColor = attributes.getColorOrThrow(1)
        attributes.recycle()

        return CustomTabsIntent.Builder()
            .setToolbarColor(primaryColor)
            .setSecondaryToolbarColor(primaryDarkColor)
            .build()
    }

    private fun launchBrowser() {
        val url: Uri? = intent.data

        if (url == null) {
            showErrorAndFinish()
            return
        }

        try {
            // Set before the launch so the onResume that follows creation does not finish the
            // activity.
            browserLaunched = true
            val customTabsIntent = buildCustomTabsIntent()
            customTabsIntent.launchUrl(this, url)
        } catch (noBrowser: ActivityNotFoundException) {
            // Finishing without setResult gives the caller RESULT_CANCELED.
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // A start with ACTION_VIEW is not handled here: show the error and finish
        if (intent.action == Intent.ACTION_VIEW) {
            showErrorAndFinish()
            return
        }

        // After recreation the tab is already open, so the browser is not launched again.
        if (savedInstanceState == null) {
            launchBrowser()
        }
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)

        val caller: ComponentName? = callingActivity
        // callingActivity is null unless the activity was started for a result, so such intents
        // are ignored as well.
        if (caller?.packageName != packageName) {
            // only handle new intents when called for a result from this app
            return
        }

        val data = intent?.data
        if (data == null) {
            showErrorAndFinish()
            return
        }

        if (data.lastPathSegment == "success") {
            // Returns the original starting intent with its "order_id" and "payment_id" extras,
            // not the redirect intent.
            setResult(RESULT_OK, this.intent)
        }

        // Any other last segment finishes without a result, so the caller gets RESULT_CANCELED.
        finish()
    }

    override fun onResume() {
        super.onResume()
        // Finish unless the browser was just launched by launchBrowser()
        if (!browserLaunched) {
            // A later resume with no redirect, such as after the tab is closed, ends the activity
            // as cancelled.
            finish()
        }
        browserLaunched = false
    }

    private fun showErrorAndFinish() {
        Toast.makeText(this, at.upstream.salsa.resources.R.string.payment_error, Toast.LENGTH_SHORT)
            .show()
        finish()
    }

    companion object {
        /**
         * Create the Intent for launching this activity from a payment id
         */
        fun createPaymentIntent(
            context: Context,
            paymentId: String,
            url: Uri
        ): Intent {
            // Carries no "order_id" extra, unlike createIntent.
            return Intent(context, SaferpayBrowserActivity::class.java)
                .putExtra("payment_id", paymentId)
                .setData(url)
        }

        /**
         * Create the Intent for launching this activity from an OrderId
         */
        fun createIntent(
            context: Context,
            orderId: String,
            paymentId: String,
            url: Uri
        ): Intent {
            return Intent(context, SaferpayBrowserActivity::class.java)
                .putExtra("order_id", orderId)
                .putExtra("payment_id", paymentId)
                .setData(url)
        }
    }
}
