/*
 * Holds an amount with its currency; DEFAULT is zero in euros.
 */
package at.upstream.salsa.features.ordersummary

import java.util.Currency

data class PriceInfo(val amount: Long, val currency: Currency) {
    companion object {
        val DEFAULT = PriceInfo(0L, Currency.getInstance("EUR"))
    }
}
