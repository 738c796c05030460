/*
 * Pairs a tooltip's storage key with the string resource shown as its text.
 */
package at.upstream.citymobil.tooltip

import androidx.annotation.StringRes

data class TooltipData(
    val key: String,
    @StringRes val textResId: Int,
)
