/*
 * Turns a payment-options Resource into the user's favourite option, wrapped as a tokenized
 * method, or into an empty Optional.
 */
package app.payment3

import app.payment.SelectedPaymentOption
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.functions.Function
import app.payment.PaymentOptionsBundle
import java.util.Optional

object SelectedBrandMapper : Function {

    /**
     * The result is empty when the resource is not a SuccessResource, has no favourite, or no
     * option's registrationId equals the favourite's id. With several matches, find takes the
     * first.
     */
    private fun mapToSelectedMethod(bundle: Resource<PaymentOptionsBundle>): Optional<SelectedPaymentOption> {
        return if (bundle is Resource.SuccessResource) {
            val favoritePaymentMethod = bundle.value.favoritePaymentOption

            if (favoritePaymentMethod == null) {
                Optional.empty()
            } else {
                val supportedMethods = bundle.value.paymentOptions
                val selectedMethod = supportedMethods.find { it.registrationId == favoritePaymentMethod.id }
                Optional.ofNullable(selectedMethod?.let { SelectedPaymentOption.TokenizedPaymentMethod(it) })
            }
        } else {
            Optional.empty()
        }
    }

    /**
     * The cast checks only the Resource class, so a non-Resource input throws ClassCastException.
     */
    override fun apply(obj: Any): Any = mapToSelectedMethod(obj as Resource<PaymentOptionsBundle>)
}
