/*
 * Applies the same formatting to a PaymentOption: the last four digits become a label string and a
 * name string, and the expiry becomes MM/YY, with empty output when data is missing.
 */
package app.format

import android.content.Context
import app.payment.PaymentOption
import at.upstream.salsa.resources.R

fun PaymentOption.formatHolderLabel(cx: Context): CharSequence =
    last4Digits?.takeIf { token -> token.isNotBlank() }?.let { cx.getString(R.string.u2, it) }.orEmpty()

/**
 * Here a blank last4 gives empty output, unlike the SelectedPaymentOption version of
 * formatHolderName.
 */
fun PaymentOption.formatHolderName(cx: Context): CharSequence =
    last4Digits?.takeIf { it.isNotBlank() }?.let { cx.getString(R.string.t, it) }.orEmpty()

fun PaymentOption.formatExpiry(cx: Context): CharSequence {
    val month = expMonth
    val year = expYear
    if (month != null && year != null) {
        val mm = String.format("%02d", month)
        val yearString = year.toString()
        // Year 2031 becomes "31"; the year must have at least two digits.
        val yy = yearString.substring(yearString.length - 2, yearString.length)
        return cx.getString(R.string.w2, "$mm/$yy")
    }

    return ""
}
