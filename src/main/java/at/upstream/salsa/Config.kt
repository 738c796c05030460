/*
 * Holds fixed lists of filter, ticket and category codes, the accepted payment brands and a
 * default coordinate as read-only values visible only inside this module.
 */
package at.upstream.salsa

import at.upstream.salsa.models.payment.PaymentBrand
import location.Coordinate

internal object Config {

    val valueFilters: List<String> = listOf(
        "VAL_ALL",
        "CAT_ALL",
    )

    val ticketTypes: List<String> = listOf(
        "ANNUAL_VIE",
        "SEM_VIE",
    )

    val categoryCodes: List<String> = listOf(
        "CATSTE",
        "CATSTE50",
        "CATRTE",
        "CATRTE50",
        "VALE",
        "VALHR",
    )

    /**
     * As a Set, networkFilters ignores duplicates and order, unlike the code lists above.
     */
    val networkFilters: Set<String> = setOf(
        "vor:100",
    )

    val cardBrands: Set<PaymentBrand> = setOf(
        PaymentBrand.VISA,
        PaymentBrand.MASTER,
        PaymentBrand.DINERS,
        PaymentBrand.AMEX,
    )

    val defaultLocation: Coordinate = Coordinate(48.210083780815616, 16.37025894157335)

    /**
     * EPS and PAYPAL appear only here, kept apart from the card brands above.
     */
    val alternativePaymentBrands: Set<PaymentBrand> = setOf(
        PaymentBrand.EPS,
        PaymentBrand.PAYPAL,
    )

}
