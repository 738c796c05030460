/*
 * Declares in-memory checkout state as three paired channels, payment options, chosen payment
 * method and order status, each with an observe stream, a one-shot read and a setter. Payment
 * verification can only be written through this interface, not read.
 */
package at.upstream.salsa.inmemorydatasources

import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.iso.OrderStatus
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.SelectedPaymentOption
import java.util.Optional

interface CheckoutDataSource {
    fun observeState(): Observable<Resource<PaymentOptionsBundle>>
    fun getState(): Single<Resource<PaymentOptionsBundle>>
    fun setState(value: Resource<PaymentOptionsBundle>)

    fun observePaymentMethod(): Observable<Optional<SelectedPaymentOption>>
    fun getPaymentMethod(): Single<Optional<SelectedPaymentOption>>
    /**
     * An empty Optional stands for no payment method chosen.
     */
    fun setPaymentMethod(paymentMethod: Optional<SelectedPaymentOption>)

    fun observeLocationResource(): Observable<Resource<OrderStatus>>
    fun getLocationResource(): Single<Resource<OrderStatus>>
    fun setLocationResource(value: Resource<OrderStatus>)

    fun setStatus(value: Resource<PaymentVerification>)
}
