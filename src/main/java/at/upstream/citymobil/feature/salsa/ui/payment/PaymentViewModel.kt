/*
 * Keeps the payment screen's state in RxJava BehaviorSubjects that views observe: the selected
 * brand, the allowed brands, the saved payment options and the last payment response. Each subject
 * is seeded in init, so a new subscriber gets a value at once. The mode decides which brand set is
 * published. fetchPaymentOptions loads options from PaymentApi into paymentOptionsSubject, and
 * deletePayment removes one option from the local set. Subscriptions are gathered in one
 * CompositeDisposable, which is disposed when the ViewModel is cleared.
 */
package at.upstream.citymobil.feature.salsa.ui.payment

import androidx.lifecycle.ViewModel

import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentResponse
import at.upstream.citymobil.config.ConfigParams
import at.upstream.util.Resource
import at.upstream.util.test.EspressoIdlingResource

import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject

import app.payment2.PaymentApi

import timber.log.Timber

class PaymentViewModel(
        private val paymentApi: PaymentApi
) : ViewModel() {
    private val disposables = CompositeDisposable()

    val selectedBrandSubject: BehaviorSubject<Resource<PaymentOption.Brand>> = BehaviorSubject.create()

    /**
     * Volatile with a private setter: every thread reads the latest write, and only updateMode or
     * reset can change the value.
     */
    @Volatile
    var mode: PaymentOptionMode = PaymentOptionMode.PAY
            private set

    val paymentOptionsSubject: BehaviorSubject<Resource<Set<PaymentOption>>> = BehaviorSubject.create()

    val brandsSubject: BehaviorSubject<Set<PaymentOption.Brand>> = BehaviorSubject.create()

    val paymentResponseSubject: BehaviorSubject<Resource<PaymentResponse>> = BehaviorSubject.create()

    var selectedOption: PaymentOption? = null

    var currentText = ""

    val optionId: Long = -1

    private val registerBrands = ConfigParams.registrationBrands

    /**
     * Set union: pay mode offers each registration brand plus the pay-only ones, and duplicates
     * collapse into one.
     */
    private val payBrands = registerBrands + ConfigParams.payOnlyBrands

    init {
        selectedBrandSubject.onNext(Resource.loading(null))
        brandsSubject.onNext(payBrands)
        paymentResponseSubject.onNext(Resource.loading(null))
        paymentOptionsSubject.onNext(Resource.loading(null))
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    @Synchronized
    fun updateMode(mode: PaymentOptionMode) {
        this.mode = mode
        // VERIFY leaves brandsSubject unchanged; only REGISTER and PAY publish a new brand set.
        when (mode) {
            PaymentOptionMode.REGISTER -> brandsSubject.onNext(registerBrands)
            PaymentOptionMode.PAY -> brandsSubject.onNext(payBrands)
            else -> {
            }
        }
    }

    fun reset() {
        paymentResponseSubject.onNext(Resource.loading(null))
        // Set directly rather than through updateMode, so brandsSubject keeps the set it last
        // held.
        mode = PaymentOptionMode.PAY
        selectedBrandSubject.onNext(Resource.loading(null))
        selectedOption = null
    }

    fun fetchPaymentOptions() {
        val disposable = paymentApi.getPaymentOptions()
                .y(Schedulers.io())
                .h { EspressoIdlingResource.release() }
                .f { EspressoIdlingResource.waitForIdle() }
                .w({ response -> paymentOptionsSubject.onNext(Resource.success(response.paymentOptions.toSet())) }, { throwable ->
                    Timber.e(throwable)
                    // Failures are logged and published as an error Resource, which replaces the
                    // loading value or the earlier success value.
                    paymentOptionsSubject.onNext(Resource.error(throwable))
                })
        disposables += disposable
    }

    fun deletePayment(paymentOption: PaymentOption) {
        val disposable = paymentApi.deletePayment(paymentOption.id)
                .y(Schedulers.io())
                .i({ this.fetchPaymentOptions() })
                .h { EspressoIdlingResource.release() }
                .f { EspressoIdlingResource.waitForIdle() }
                .w({ ignored ->
                    val currentOptions = paymentOptionsSubject.value?.data?.toMutableSet()
                    // Nothing changes locally while the options have no data yet, for example
                    // while they are still loading(null). Removal depends on PaymentOption
                    // equality.
                    if (currentOptions != null) {
                        currentOptions.remove(paymentOption)
                        paymentOptionsSubject.onNext(Resource.success(currentOptions))
                    }
                }, { throwable -> Timber.e(throwable) })
        disposables += disposable
    }

    companion object
}
