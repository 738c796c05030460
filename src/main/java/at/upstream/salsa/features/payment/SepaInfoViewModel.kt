/*
 * Keeps the SEPA screen's loaded flag and forwards payment choices and order status to
 * PaymentRepository.
 */
package at.upstream.salsa.features.payment

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject
import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.order.ApiOrder
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.PaymentRepository
import io.reactivex.rxjava3.core.Observable
import java.util.Optional
import java.util.concurrent.TimeUnit
import app.iso.OrderStatus
import app.payment.SelectedPaymentOption

@HiltViewModel
class SepaInfoViewModel @Inject constructor(
    private val salsaApi: SalsaApi,
    val paymentMethodsRepository: PaymentRepository
) : ViewModel() {

    /**
     * Read and set by SepaInfoFragment.loadIfNeeded.
     */
    var isLoaded = false

    fun pollOrder(orderId: String): Observable<ApiOrder> {
        // Emits at once, then every 10 seconds, fetching the order on each tick. flatMap does not
        // wait, so responses may overlap or arrive out of order. The stream never ends, so the
        // caller must dispose it.
        return Observable.interval(0, 10, TimeUnit.SECONDS)
            .flatMap {
                salsaApi.getOrderDetails(orderId).toObservable()
            }
    }

    fun savePaymentMethod(paymentMethod: SelectedPaymentOption?) {
        // A null choice becomes Optional.empty().
        paymentMethodsRepository.setPaymentMethod(Optional.ofNullable(paymentMethod))
    }

    fun postStatus(status: Resource<OrderStatus>) {
        paymentMethodsRepository.setBrandConfiguration(status)
    }

    companion object
}
