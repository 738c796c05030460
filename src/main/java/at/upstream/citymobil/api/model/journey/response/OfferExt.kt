@file:JvmName("OfferKt")

package at.upstream.citymobil.api.model.journey.response

import android.content.Context

import at.upstream.citymobil.api.model.lines.Operator
import at.wienerlinien.wienmobillab.R

import java.util.Locale

/**
 * Formats the VAT without decimals when it is a whole number, otherwise as a decimal number.
 */
fun Offer.formatVat(context: Context): String = if (vat == vat.toInt().toDouble()) {
    // For example, 20.0 passes 20 to the integer string, while 10.5 goes to the float string.
    context.getString(R.string.ticket_price_includes_vat_int, vat.toInt())
} else {
    context.getString(R.string.ticket_price_includes_vat_float, vat)
}

/**
 * providerId is compared case-insensitively with "val", and a null providerId never matches.
 */
fun Offer.isWLOffer(): Boolean =
    Operator.findOperator(operator) == Operator.wienerlinien
            || Operator.findOperator(operator) == Operator.cat
            || providerId?.lowercase(Locale.getDefault()) == "val"
