package app.browser

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import timber.log.Timber

/**
 * Opens URLs in Chrome Custom Tabs colored with the theme's primary colors.
 */

/* ktlint-disable max-line-length */
class CustomTabsLauncher(private val context: Context) {
    private val builder: CustomTabsIntent.Builder

    init {
        /* obtain colorPrimary and colorPrimaryDark from the context's theme */
        val attributes = context.theme.obtainStyledAttributes(
            intArrayOf(
                androidx.appcompat.R.attr.colorPrimary,
                androidx.appcompat.R.attr.colorPrimaryDark
            )
        )
        // Indexes 0 and 1 follow the order of the attribute array above; an attribute missing from
        // the theme yields color 0.
        val toolbarColor: Int = attributes.getColor(
            0 /* index */,
            0 /* defValue */
        )
        val navBarColor: Int = attributes.getColor(
            1 /* index */,
            0 /* defValue */
        )
        // Recycle only after both colors are read; the typed array must not be used afterwards.
        attributes.recycle()
        /* create the custom tabs intent */
        builder = CustomTabsIntent.Builder()
        builder.setToolbarColor(toolbarColor)
        builder.setSecondaryToolbarColor(navBarColor)
    }

    fun buildIntent(url: String?): Intent {
        // Unlike launchUrl, a null url throws IllegalArgumentException here instead of returning
        // false.
        requireNotNull(url) { "`url` not specified" }
        val uri: Uri = Uri.parse(url)
        val customTabsIntent: CustomTabsIntent = builder.build()
        val intent: Intent = customTabsIntent.intent
        intent.data = uri

        return intent
    }

    /**
     * Launches custom tabs with a given [url].
     *
     * @param url url, which should be loaded in Chrome Custom Tabs
     * @return `true` if an activity was started, `false` otherwise
     */
    fun launchUrl(url: String?): Boolean {
        if (null == url) {
            Timber.e("`url` not specified")

            return false
        }

        val uri: Uri = Uri.parse(url)
        val customTabsIntent: CustomTabsIntent = builder.build()

        var launched = false
        try {
            customTabsIntent.intent.data = uri

            context.startActivity(customTabsIntent.intent)

            launched = true
        } catch (e: ActivityNotFoundException) {
            // Only a missing handler activity is caught; any other exception from startActivity
            // propagates.
            Timber.e(e, "Invalid url? $url")
        }

        return launched
    }
}
