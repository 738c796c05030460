/*
 * Drops the click listener first, then clears clickable, which setOnClickListener can switch back
 * on.
 */
package at.upstream.citymobil.common

import android.view.View

fun View.disableClick() {
    setOnClickListener(null)
    isClickable = false
}
