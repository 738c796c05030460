package evnobex

import at.upstream.api.model.salsa.Price

/**
 * Price of an annual ticket in the minor unit of currency; grossMonthly is null when it is paid
 * only yearly.
 */
data class EvnoBexPrice(
    val grossMonthly: Long?,
    val grossYearly: Long,
    val currency: Price.Currency
)
