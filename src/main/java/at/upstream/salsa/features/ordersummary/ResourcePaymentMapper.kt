/*
 * Turns a resource into an optional of its value, giving an empty optional when the resource holds
 * no value, so no null flows downstream.
 */
package at.upstream.salsa.features.ordersummary

import at.upstream.salsa.models.common.Resource
import app.payment.PaymentOptionsBundle
import io.reactivex.rxjava3.functions.Function
import java.util.Optional

object ResourcePaymentMapper :
    Function<Resource<PaymentOptionsBundle>, Optional<PaymentOptionsBundle>> {
    override fun apply(resource: Resource<PaymentOptionsBundle>): Optional<PaymentOptionsBundle> {
        return Optional.ofNullable(resource.value)
    }
}
