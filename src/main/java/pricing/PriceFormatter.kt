package pricing

import java.math.BigDecimal
import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/**
 * Formats a price given in the minor unit of its currency (cents for EUR) as a currency text in
 * the device's locale, e.g. 250 EUR gives "€2.50".
 */
class PriceFormatter {

    fun format(amount: Long, currency: Currency): String {
        val format = NumberFormat.getCurrencyInstance(Locale.getDefault())
        format.currency = currency
        val fractionDigits = currency.defaultFractionDigits.coerceAtLeast(0)
        format.minimumFractionDigits = fractionDigits
        format.maximumFractionDigits = fractionDigits
        return format.format(BigDecimal.valueOf(amount, fractionDigits))
    }

    fun format(amount: Int, currency: Currency): String = format(amount.toLong(), currency)

    fun format(amount: Long, currencyCode: String): String = format(amount, Currency.getInstance(currencyCode))

    /** An amount that is due, formatted like any other price. */
    fun formatDue(amount: Long, currency: Currency): String = format(amount, currency)
}
