/*
 * Opens web addresses in a Custom Tab whose toolbar colors come from the theme's colorPrimary and
 * colorPrimaryDark attributes. The colors are read once at construction into one shared builder,
 * and each openUrl call builds a fresh intent from it and reports success as a Boolean instead of
 * throwing.
 */
package app.browser2

import android.content.ActivityNotFoundException
import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.appcompat.R
import timber.log.Timber

class CustomTabsLauncher(
    private val context: Context
) {

    private val builder = CustomTabsIntent.Builder()

    init {
        context.theme.obtainStyledAttributes(
            intArrayOf(R.attr.colorPrimary, R.attr.colorPrimaryDark)
        ).let {
            // Indexes 0 and 1 follow the order of the attribute array above, and a missing
            // attribute gives 0 as the color.
            val colorPrimary = it.getColor(0, 0)
            val colorPrimaryDark = it.getColor(1, 0)
            it.recycle()
            builder.setToolbarColor(colorPrimary)
            builder.setSecondaryToolbarColor(colorPrimaryDark)
        }
    }

    fun openUrl(url: String?): Boolean {
        if (url == null){
            Timber.e("`url` not specified")
            return false
        }

        val uri = Uri.parse(url)
        val customTabsIntent = builder.build()

        return try {
            customTabsIntent.launchUrl(context, uri)
            true
        } catch (e: ActivityNotFoundException){
            Timber.e(e, "Invalid url? $url")
            false
        }
    }
}
