/*
 * Formats an amount to two decimals, using the default locale's decimal separator.
 */
package at.upstream.citymobil.common

object CurrencyUtil {

    fun formatAmount(amount: Double): String {
        return String.format("%.2f", amount)
    }
}
