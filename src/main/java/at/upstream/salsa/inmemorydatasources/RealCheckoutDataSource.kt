package at.upstream.salsa.inmemorydatasources

import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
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
    private val stateSubject = BehaviorSubject.h1(Resource.empty<PaymentOptionsBundle>())
    private val statusSubject = BehaviorSubject.h1(Resource.error<PaymentVerification>(null))
    private val locationSubject = BehaviorSubject.h1(Resource.error<OrderStatus>(null))
    private var paymentMethodSubject = BehaviorSubject.h1<Optional<SelectedPaymentOption>>(Optional.empty())

    override fun observePaymentMethod(): Observable<Optional<SelectedPaymentOption>> {
        return paymentMethodSubject.d0()
    }

    override fun getPaymentMethod(): Single<Optional<SelectedPaymentOption>> {
        return Single.s { currentPaymentMethod() }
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

    override fun observeState(): Observable<Resource<PaymentOptionsBundle>> {
        return stateSubject.d0()
    }

    override fun getState(): Single<Resource<PaymentOptionsBundle>> {
        return Single.s { currentState() }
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

    override fun observeLocationResource(): Observable<Resource<OrderStatus>> {
        return locationSubject.d0()
    }

    override fun getLocationResource(): Single<Resource<OrderStatus>> {
        return Single.s { currentLocationResource() }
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
