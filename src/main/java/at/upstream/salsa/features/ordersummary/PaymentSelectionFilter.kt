/*
 * Answers whether the optional selection is a payment method that asks to be saved; an absent
 * option or another option type gives false.
 */
package at.upstream.salsa.features.ordersummary

import app.optionals.orNull
import app.payment.SelectedPaymentOption
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

object PaymentSelectionFilter : Function<Optional<SelectedPaymentOption>, Boolean> {
        override fun apply(it: Optional<SelectedPaymentOption>): Boolean {
            val option = it.orNull()
            val selectedPaymentMethod = option as? SelectedPaymentOption.SelectedPaymentMethod
            return selectedPaymentMethod?.shouldSavePaymentMethod() ?: false
        }
    }
