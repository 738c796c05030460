/*
 * Reports true only for a selected payment method whose shouldSavePaymentMethod is true; an empty
 * optional or any other option type reports false, the same check as PaymentSelectionFilter.
 */
package at.upstream.salsa.features.ordersummary

import app.optionals.orNull
import app.payment.SelectedPaymentOption
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

object SaveMethodFilter : Function<Optional<SelectedPaymentOption>, Boolean> {
        override fun apply(saveMethod: Optional<SelectedPaymentOption>): Boolean {
            val option = saveMethod.orNull()
            val selectedPaymentMethod = option as? SelectedPaymentOption.SelectedPaymentMethod
            return selectedPaymentMethod?.shouldSavePaymentMethod() ?: false
        }
    }
