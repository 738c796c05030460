package at.upstream.salsa.repositories

import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import app.iso.OrderStatus
import kotlinx.coroutines.flow.Flow
import app.payment.Card
import app.payment.PaymentOption
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.PreparedPaymentOption
import app.payment.SelectedPaymentOption
import java.util.Optional

interface PaymentRepository {
    /**
     * Get details of a payment option using its id
     */
    suspend fun getPaymentOptionById(
        paymentOptionId: String
    ): PaymentOption

    /**
     * An empty Optional means no payment method is selected.
     */
    fun getPaymentMethod(): Single<Optional<SelectedPaymentOption>>

    suspend fun getPaymentBrandInfo(
        paymentBrand: PaymentBrand
    ): PreparedPaymentOption

    fun setPaymentMethod(
        paymentMethod: Optional<SelectedPaymentOption>
    )

    fun observePaymentMethod(): Observable<Optional<SelectedPaymentOption>>

    /**
     * Returns a status of a request to load all the payment options, or the actual
     * [PaymentOptionsBundle] with all the payment options, when the request was finished
     * successfully.
     */
    fun getPaymentOptionsState(): Single<Resource<PaymentOptionsBundle>>

    suspend fun tokenizeCard(url: String, card: Card): String

    fun observePaymentOptionsState(): Observable<Resource<PaymentOptionsBundle>>

    fun observeBrandConfiguration(): Observable<Resource<OrderStatus>>

    fun getBrandConfiguration(): Single<Resource<OrderStatus>>

    /**
     * Load all the payment options.
     * It fetches payment options from the API and replaces the previous state. The returned
     * [Completable] is finished, when the state has been changed to either success or error
     */
    fun loadPaymentOptions(): Completable

    /**
     * Suspending form of loadPaymentOptions; a load error is thrown here after it is stored in
     * state.
     */
    suspend fun awaitLoadPaymentOptions()

    /**
     * Deletes the payment option with a given id through the API and removes it from the
     * stored payment options afterwards.
     */
    fun deletePaymentOption(paymentOptionId: String): Completable

    fun observePaymentOptionsFlow(): Flow<Resource<PaymentOptionsBundle>>

    /**
     * Stales status and brand configuration and clears the selected method; the payment options
     * state is left as is.
     */
    fun resetPaymentState()

    fun setBrandConfiguration(
        resource: Resource<OrderStatus>
    )

    suspend fun awaitPaymentOptionsState(): Resource<PaymentOptionsBundle>

    /**
     * Empties the options state and then also does everything resetPaymentState does.
     */
    fun clearPaymentOptions()

    fun setPaymentResource(
        resource: Resource<PaymentVerification>
    )

    /**
     * Appends only if options are already loaded and the option has a registrationId; otherwise
     * completes with no change.
     */
    fun addPaymentOption(
        paymentOption: PaymentOption
    ): Completable

    suspend fun awaitPaymentMethod(): Optional<SelectedPaymentOption>
}
