/*
 * Turns the last four digits and the expiry of a SelectedPaymentOption into localized strings.
 * Each function returns an empty string when its source fields are missing, so views can bind the
 * result directly.
 */
package app.format

import android.content.Context
import app.payment.SelectedPaymentOption
import at.upstream.salsa.resources.R

fun SelectedPaymentOption.formatHolderLabel(cx: Context): CharSequence =
    last4Digits
        ?.takeIf { it.isNotBlank() }             // null when last4 is blank
        ?.let { cx.getString(R.string.u2, it) }
        .orEmpty()

/**
 * Unlike formatHolderLabel, a whitespace-only last4 is not treated as empty here and is passed
 * into the string.
 */
fun SelectedPaymentOption.formatHolderName(cx: Context): CharSequence =
    last4Digits.orEmpty()
        .takeIf { it.isNotEmpty() }?.let { last4 ->
            cx.getString(R.string.t, last4)
        }.orEmpty()

fun SelectedPaymentOption.formatExpiry(cx: Context): CharSequence {
    val month = expMonth
    val year = expYear
    return if (month == null || year == null) {
        ""
    } else {
        // Month 3 and year 2027 give "03/27"; only the year's last two characters are kept, so the
        // year needs at least two digits.
        val mm = String.format("%02d", month)
        val yearString = year.toString()
        val yy = yearString.substring(yearString.length - 2, yearString.length)
        cx.getString(R.string.w2, "$mm/$yy")
    }
}
