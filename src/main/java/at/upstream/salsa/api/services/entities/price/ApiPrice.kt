package at.upstream.salsa.api.services.entities.price

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import payment.PaymentMethod

/**
 * A price in the minor unit of its currency (gross = net + tax), valid from validFrom to validTo.
 */
@JsonClass(generateAdapter = true)
data class ApiPrice(
    val gross: Long,
    val net: Long,
    val tax: Long,
    val currency: Currency,
    val validFrom: OffsetDateTime,
    val validTo: OffsetDateTime,
    val paymentMethod: PaymentMethod?,
    val paymentPeriod: Int?,
    val pricingTextId: String?
) {
    /**
     * The minor unit of a price; code is the ISO 4217 code of its currency.
     */
    enum class Currency(val code: String) {
        EURO_CENT("EUR"),
        CH_RAPPEN("CHF"),
        UK_PENCE("GBP")
    }
}
