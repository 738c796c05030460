/*
 * Narrows an optional payment option to a selected payment method, yielding empty for an absent
 * option and for any other option type.
 */
package at.upstream.salsa.features.ordersummary

import app.payment.SelectedPaymentOption
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

object PaymentBrandFilter :
    Function<Optional<SelectedPaymentOption>, Optional<SelectedPaymentOption.SelectedPaymentMethod>> {
    override fun apply(it: Optional<SelectedPaymentOption>): Optional<SelectedPaymentOption.SelectedPaymentMethod> {
        // The present case returns the same Optional instance through an unchecked cast.
        return if (it.isPresent && it.get() is SelectedPaymentOption.SelectedPaymentMethod) it as Optional<SelectedPaymentOption.SelectedPaymentMethod>
        else Optional.empty()
    }
}
