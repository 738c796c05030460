/*
 * Keeps checkout state in memory as one singleton, with a BehaviorSubject per value so each
 * subscriber gets the latest value at once and every later one. Setters push into the subject,
 * observe methods return it behind hide() so callers cannot emit into it, and get methods read its
 * current value when the Single is subscribed.
 */
package at.upstream.salsa.inmemorydatasources

import javax.inject.Inject
import javax.inject.Singleton

import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.iso.OrderStatus
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.SelectedPaymentOption
import java.util.Optional

@Singleton
class RealCheckoutDataSource @Inject constructor() : CheckoutDataSource {

    private val stateSubject = BehaviorSubject.createDefault<Resource<PaymentOptionsBundle>>(Resource.empty())
    /**
     * Status and location start as Resource.error(null), unlike stateSubject, which starts as
     * Resource.empty(); new subscribers see that start value until a setter runs.
     */
    private val statusSubject = BehaviorSubject.createDefault<Resource<PaymentVerification>>(Resource.error(null))
    private val locationSubject = BehaviorSubject.createDefault<Resource<OrderStatus>>(Resource.error(null))
    private var paymentMethodSubject = BehaviorSubject.createDefault<Optional<SelectedPaymentOption>>(Optional.empty())

    override fun observePaymentMethod(): Observable<Optional<SelectedPaymentOption>> {
        return paymentMethodSubject.hide()
    }

    override fun getPaymentMethod(): Single<Optional<SelectedPaymentOption>> {
        // fromCallable defers the read to subscription time, so a Single created early still
        // returns the value current when it is subscribed.
        return Single.fromCallable { currentPaymentMethod() }
    }

    private fun currentPaymentMethod(): Optional<SelectedPaymentOption> {
        // The subject is created with a default, so the Elvis fallback is reached only if it holds
        // no value.
        return paymentMethodSubject.value ?: Optional.empty()
    }

    override fun setPaymentMethod(paymentMethod: Optional<SelectedPaymentOption>) {
        paymentMethodSubject.onNext(paymentMethod)
    }

    override fun observeState(): Observable<Resource<PaymentOptionsBundle>> {
        return stateSubject.hide()
    }

    override fun getState(): Single<Resource<PaymentOptionsBundle>> {
        return Single.fromCallable { currentState() }
    }

    override fun setState(value: Resource<PaymentOptionsBundle>) {
        stateSubject.onNext(value)
    }

    override fun setStatus(value: Resource<PaymentVerification>) {
        statusSubject.onNext(value)
    }

    private fun currentState(): Resource<PaymentOptionsBundle> {
        return stateSubject.value ?: Resource.empty()
    }

    override fun observeLocationResource(): Observable<Resource<OrderStatus>> {
        return locationSubject.hide()
    }

    override fun getLocationResource(): Single<Resource<OrderStatus>> {
        return Single.fromCallable { currentLocationResource() }
    }

    override fun setLocationResource(value: Resource<OrderStatus>) {
        locationSubject.onNext(value)
    }

    private fun currentLocationResource(): Resource<OrderStatus> {
        return locationSubject.value ?: Resource.empty()
    }
}
