/*
 * Converts an HTML string into a styled Spanned, using compact mode so block elements are
 * separated by single line breaks.
 */
package at.upstream.core.common

import android.text.Spanned
import androidx.core.text.HtmlCompat

object HtmlUtil {

    fun toSpanned(source: String): Spanned =
        HtmlCompat.fromHtml(source, HtmlCompat.FROM_HTML_MODE_COMPACT)
}
