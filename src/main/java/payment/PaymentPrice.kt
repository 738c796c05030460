package payment

import at.upstream.salsa.api.services.entities.price.ApiPrice

fun ApiPrice.isCreditCard(): Boolean = paymentMethod == PaymentMethod.CREDIT_CARD

/**
 * Pending and active differ only by paymentPeriod, 1 versus 12; other values match neither.
 */
fun ApiPrice.isSepaPending(): Boolean = paymentMethod == PaymentMethod.SEPA &&
        paymentPeriod == 1

fun ApiPrice.isSepaActive(): Boolean = paymentMethod == PaymentMethod.SEPA &&
        paymentPeriod == 12
