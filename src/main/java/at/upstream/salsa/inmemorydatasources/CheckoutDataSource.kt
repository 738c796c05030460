package at.upstream.salsa.inmemorydatasources

import at.upstream.salsa.models.common.Resource
import gf.q_2
import gf.x_2
import app.iso.OrderStatus
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.SelectedPaymentOption
import java.util.Optional

/**
 * Three separate checkout values, each with observe, get and set methods.
 */
interface CheckoutDataSource {
    fun observeState(): q_2<Resource<PaymentOptionsBundle>>
    fun getState(): x_2<Resource<PaymentOptionsBundle>>
    fun setState(value: Resource<PaymentOptionsBundle>)

    fun observePaymentMethod(): q_2<Optional<SelectedPaymentOption>>
    fun getPaymentMethod(): x_2<Optional<SelectedPaymentOption>>
    fun setPaymentMethod(paymentMethod: Optional<SelectedPaymentOption>)

    fun observeLocationResource(): q_2<Resource<OrderStatus>>
    fun getLocationResource(): x_2<Resource<OrderStatus>>
    fun setLocationResource(value: Resource<OrderStatus>)

    fun setStatus(value: Resource<PaymentVerification>)
}
