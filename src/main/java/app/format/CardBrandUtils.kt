/*
 * Maps each PaymentBrand to its drawable icon and its display string, and sorts brands into card
 * schemes and the PayPal/EPS pair. Both when expressions cover every constant, so adding a brand
 * forces a new branch here. UNSUPPORTED throws from both mappers, so callers must remove it before
 * asking for an icon or a name.
 */
package app.format

import android.content.Context
import at.upstream.salsa.models.payment.PaymentBrand

/**
 * SEPA_DEBIT has no icon and yields -1, so callers must check for -1 before using the result as a
 * drawable id.
 */
fun PaymentBrand.getBrandIconRes(): Int {
    return when (this) {
        PaymentBrand.VISA -> at.upstream.salsa.resources.R.drawable.cap_b
        PaymentBrand.MASTER -> at.upstream.salsa.resources.R.drawable.z
        PaymentBrand.DINERS -> at.upstream.salsa.resources.R.drawable.x
        PaymentBrand.AMEX -> at.upstream.salsa.resources.R.drawable.w
        PaymentBrand.EPS -> at.upstream.salsa.resources.R.drawable.y
        PaymentBrand.PAYPAL -> at.upstream.salsa.resources.R.drawable.cap_a
        PaymentBrand.SEPA_DEBIT -> -1
        PaymentBrand.UNSUPPORTED -> error("should be filtered out")
    }
}

fun PaymentBrand.getBrandName(context: Context): String {
    return when (this) {
        PaymentBrand.VISA -> context.getString(at.upstream.salsa.resources.R.string.s2)
        PaymentBrand.MASTER -> context.getString(at.upstream.salsa.resources.R.string.q2)
        PaymentBrand.DINERS -> context.getString(at.upstream.salsa.resources.R.string.o2)
        PaymentBrand.AMEX -> context.getString(at.upstream.salsa.resources.R.string.n2)
        PaymentBrand.EPS -> context.getString(at.upstream.salsa.resources.R.string.p2)
        PaymentBrand.PAYPAL -> context.getString(at.upstream.salsa.resources.R.string.r2)
        PaymentBrand.SEPA_DEBIT -> context.getString(at.upstream.salsa.resources.R.string.J2)
        PaymentBrand.UNSUPPORTED -> error("Should be filtered out")
    }
}

/**
 * True only for PAYPAL and EPS; a fresh list is built on every read.
 */
val PaymentBrand.isPaypalOrEps: Boolean
    get() = listOf(
        PaymentBrand.PAYPAL, PaymentBrand.EPS
    ).contains(this)

/**
 * True only for the four card schemes; SEPA_DEBIT, EPS, PAYPAL and UNSUPPORTED give false.
 */
val PaymentBrand.isCardBrand: Boolean
    get() = listOf(
        PaymentBrand.VISA, PaymentBrand.MASTER, PaymentBrand.DINERS, PaymentBrand.AMEX
    ).contains(this)
