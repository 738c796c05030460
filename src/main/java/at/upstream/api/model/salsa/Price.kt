/*
 * Carries a price as whole integer amounts in the unit named by currency, which defaults to
 * EURO_CENT; tax is optional and pricePrefix defaults to empty.
 */
package at.upstream.api.model.salsa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Price(
        val gross: Int = 0,
        val netto: Int = 0,
        val tax: Int? = null,
        var currency: Currency = Currency.EURO_CENT,
        val pricePrefix: String = "") {

    @JsonClass(generateAdapter = false)
    enum class Currency {
        EURO_CENT,
        CH_RAPPEN,
        UK_PENCE;

        override fun toString(): String {
            return name
        }
    }
}
