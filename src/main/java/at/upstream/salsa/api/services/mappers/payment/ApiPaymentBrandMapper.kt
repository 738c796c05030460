/*
 * Converts payment brands both ways between the domain PaymentBrand and
 * ApiPaymentOption.PaymentBrand, pairing constants by identical name, UNSUPPORTED included. The
 * two functions are inverses, so a round trip returns the starting brand.
 */
package at.upstream.salsa.api.services.mappers.payment

import at.upstream.salsa.api.services.entities.price.ApiPaymentOption
import at.upstream.salsa.models.payment.PaymentBrand

object ApiPaymentBrandMapper {
    /**
     * This is a plain function that takes the brand as an argument. Its when is exhaustive, so a
     * new domain brand must be mapped here before the code compiles.
     */
    fun toApiPaymentOptionBrand(paymentBrand: PaymentBrand) = when (paymentBrand) {
        PaymentBrand.VISA -> ApiPaymentOption.PaymentBrand.VISA
        PaymentBrand.MASTER -> ApiPaymentOption.PaymentBrand.MASTER
        PaymentBrand.DINERS -> ApiPaymentOption.PaymentBrand.DINERS
        PaymentBrand.AMEX -> ApiPaymentOption.PaymentBrand.AMEX
        PaymentBrand.EPS -> ApiPaymentOption.PaymentBrand.EPS
        PaymentBrand.PAYPAL -> ApiPaymentOption.PaymentBrand.PAYPAL
        PaymentBrand.SEPA_DEBIT -> ApiPaymentOption.PaymentBrand.SEPA_DEBIT
        PaymentBrand.UNSUPPORTED -> ApiPaymentOption.PaymentBrand.UNSUPPORTED
    }

    /**
     * This extension form is the one the other mappers in this package call inside
     * with(ApiPaymentBrandMapper). A new API brand also needs a branch here.
     */
    fun ApiPaymentOption.PaymentBrand.toPaymentBrand() = when (this) {
        ApiPaymentOption.PaymentBrand.VISA -> PaymentBrand.VISA
        ApiPaymentOption.PaymentBrand.MASTER -> PaymentBrand.MASTER
        ApiPaymentOption.PaymentBrand.DINERS -> PaymentBrand.DINERS
        ApiPaymentOption.PaymentBrand.AMEX -> PaymentBrand.AMEX
        ApiPaymentOption.PaymentBrand.EPS -> PaymentBrand.EPS
        ApiPaymentOption.PaymentBrand.PAYPAL -> PaymentBrand.PAYPAL
        ApiPaymentOption.PaymentBrand.SEPA_DEBIT -> PaymentBrand.SEPA_DEBIT
        ApiPaymentOption.PaymentBrand.UNSUPPORTED -> PaymentBrand.UNSUPPORTED
    }
}
