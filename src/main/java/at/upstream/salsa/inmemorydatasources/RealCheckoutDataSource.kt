package at.upstream.salsa.inmemorydatasources

import at.upstream.salsa.models.common.Resource
import cg.a_2
import gf.q_2
import gf.x_2
import app.iso.OrderStatus
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.SelectedPaymentOption
import java.util.Optional

class RealCheckoutDataSource() : CheckoutDataSource {

    /**
     * Every subject starts with a value: state as empty, status and location as an error built
     * from null.
     */
    private val stateSubject = a_2.h1(Resource.empty<PaymentOptionsBundle>())
    private val statusSubject = a_2.h1(Resource.error<PaymentVerification>(null))
    private val locationSubject = a_2.h1(Resource.error<OrderStatus>(null))
    private var paymentMethodSubject = a_2.h1<Optional<SelectedPaymentOption>>(Optional.empty())

    override fun observePaymentMethod(): q_2<Optional<SelectedPaymentOption>> {
        return paymentMethodSubject.d0()
    }

    override fun getPaymentMethod(): x_2<Optional<SelectedPaymentOption>> {
        return x_2.s { currentPaymentMethod() }
    }

    /**
     * Falls back to an empty Optional when no current value is available, so callers never receive
     * null.
     */
    private fun currentPaymentMethod(): Optional<SelectedPaymentOption> {
        return paymentMethodSubject.i1() ?: Optional.empty()
    }

    override fun setPaymentMethod(paymentMethod: Optional<SelectedPaymentOption>) {
        paymentMethodSubject.onNext(paymentMethod)
    }

    override fun observeState(): q_2<Resource<PaymentOptionsBundle>> {
        return stateSubject.d0()
    }

    override fun getState(): x_2<Resource<PaymentOptionsBundle>> {
        return x_2.s { currentState() }
    }

    override fun setState(value: Resource<PaymentOptionsBundle>) {
        stateSubject.onNext(value)
    }

    override fun setStatus(value: Resource<PaymentVerification>) {
        statusSubject.onNext(value)
    }

    /**
     * Uses the same fallback: a missing current state reads as Resource.empty().
     */
    private fun currentState(): Resource<PaymentOptionsBundle> {
        return stateSubject.i1() ?: Resource.empty()
    }

    override fun observeLocationResource(): q_2<Resource<OrderStatus>> {
        return locationSubject.d0()
    }

    override fun getLocationResource(): x_2<Resource<OrderStatus>> {
        return x_2.s { currentLocationResource() }
    }

    override fun setLocationResource(value: Resource<OrderStatus>) {
        locationSubject.onNext(value)
    }

    /**
     * A missing current value reads as Resource.empty() here as well.
     */
    private fun currentLocationResource(): Resource<OrderStatus> {
        return locationSubject.i1() ?: Resource.empty()
    }
}
