/*
 * Sets a view's content description by inserting the given text into the R.string.a format string.
 */
package at.upstream.core.common

import android.view.View
import androidx.annotation.StringRes

fun View.setContentDescriptionRes(@StringRes resId: Int) =
    setFormattedContentDescription(this.context.getString(resId))

fun View.setFormattedContentDescription(text: String) {
    this.contentDescription = this.context.getString(R.string.a, text)
}
