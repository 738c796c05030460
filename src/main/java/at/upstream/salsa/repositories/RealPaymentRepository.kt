/*
 * Keeps the payment options, selected payment method, payment status and brand configuration in a
 * checkout data source, and syncs the options with the payment manager's API. Readers of the
 * options state go through loadFirstIfNone, which fetches options first unless a successful state
 * is already stored; loadPaymentOptions writes either the bundle or the error into that state.
 * Adding and deleting options read the stored bundle, build a new one and write it back, while the
 * reset and clear methods return stored values to stale, empty or absent.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import at.upstream.salsa.inmemorydatasources.CheckoutDataSource
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.schedulers.Schedulers
import app.iso.OrderStatus
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow
import kotlinx.coroutines.rx3.await
import app.managers.AppManagers
import app.payment.Card
import app.payment.PaymentOption
import app.payment.PaymentOptionsBundle
import app.payment.PaymentVerification
import app.payment.PreparedPaymentOption
import app.payment.SelectedPaymentOption
import timber.log.Timber
import java.util.Optional

/**
 * Repository for accessing payment options.
 */
@Singleton
class RealPaymentRepository
@Inject constructor(
    private val salsaApiService: AppManagers,
    private val paymentMethodsDataSource: CheckoutDataSource,
) : PaymentRepository {
    override suspend fun getPaymentOptionById(paymentOptionId: String): PaymentOption {
        return salsaApiService.paymentManager.verifyPaymentOption(paymentOptionId)
    }

    override fun getPaymentMethod(): Single<Optional<SelectedPaymentOption>> {
        return paymentMethodsDataSource.getPaymentMethod()
    }

    override suspend fun getPaymentBrandInfo(paymentBrand: PaymentBrand): PreparedPaymentOption {
        return salsaApiService.paymentManager.preparePaymentOption(paymentBrand)
    }

    override fun setPaymentMethod(paymentMethod: Optional<SelectedPaymentOption>) {
        paymentMethodsDataSource.setPaymentMethod(paymentMethod)
    }

    override fun observePaymentMethod(): Observable<Optional<SelectedPaymentOption>> {
        return paymentMethodsDataSource.observePaymentMethod()
    }

    // Even if the load fails, the Single still emits, because loadPaymentOptions has already
    // stored the error resource and loadFirstIfNone swallows the failure.
    override fun getPaymentOptionsState(): Single<Resource<PaymentOptionsBundle>> =
        loadFirstIfNone()
            .andThen(paymentMethodsDataSource.getState())

    override suspend fun tokenizeCard(
        url: String,
        card: Card
    ): String =
        salsaApiService.paymentManager.postSaferPay(url, card)

    /**
     * Loads the payment options unless the stored state is already a success; errors are swallowed.
     */
    fun loadFirstIfNone(): Completable =
        paymentMethodsDataSource
            .getState()
            .flatMapCompletable { resourceState: Resource<PaymentOptionsBundle> ->
                if (resourceState !is Resource.SuccessResource) {
                    // Any state other than success, such as error, empty or stale, triggers a new
                    // API load.
                    return@flatMapCompletable loadPaymentOptions()
                }
                Completable.complete()
            }.subscribeOn(Schedulers.io())
            .onErrorComplete()

    // Observation begins only after the load step has finished or failed.
    override fun observePaymentOptionsState(): Observable<Resource<PaymentOptionsBundle>> =
        loadFirstIfNone()
            .andThen(paymentMethodsDataSource.observeState())

    override fun observeBrandConfiguration(): Observable<Resource<OrderStatus>> {
        return paymentMethodsDataSource.observeLocationResource()
    }

    override fun getBrandConfiguration(): Single<Resource<OrderStatus>> {
        return paymentMethodsDataSource.getLocationResource()
    }

    // The result is stored before the Completable finishes: the bundle via ofNullable, or an error
    // resource. The error is still passed on, so awaitLoadPaymentOptions throws it.
    override fun loadPaymentOptions(): Completable =
        salsaApiService.paymentManager.getPaymentOptions()
            .doOnSuccess { bundle -> paymentMethodsDataSource.setState(Resource.ofNullable(bundle)) }
            .doOnError { t: Throwable ->
                Timber.d(t)
                paymentMethodsDataSource
                    .setState(Resource.error(t))
            }.ignoreElement()

    override suspend fun awaitLoadPaymentOptions() {
        loadPaymentOptions().await()
    }

    // The state is read once before the API call, and that same snapshot is filtered and written
    // back after deletion succeeds. If the API call fails, the stored state is left unchanged and
    // the error is logged and passed on.
    override fun deletePaymentOption(paymentOptionId: String): Completable =
        paymentMethodsDataSource
            .getState()
            .flatMapCompletable { resource: Resource<PaymentOptionsBundle> ->
                salsaApiService.paymentManager.deletePaymentOption(paymentOptionId)
                    .doOnComplete {
                        removeFromResource(
                            resource,
                            paymentOptionId
                        )
                    }
                    .doOnError { error: Throwable -> LogErrorConsumer.logError(error) }
            }

    // Each collector subscribes anew, so each collection can trigger its own load when no
    // successful state is stored.
    override fun observePaymentOptionsFlow(): Flow<Resource<PaymentOptionsBundle>> =
        observePaymentOptionsState().asFlow()

    // Only the status, brand configuration and selected method are reset; the stored options are
    // kept.
    override fun resetPaymentState() {
        paymentMethodsDataSource.setStatus(Resource.stale(null))
        paymentMethodsDataSource.setLocationResource(Resource.stale(null))
        paymentMethodsDataSource.setPaymentMethod(Optional.empty())
    }

    override fun setBrandConfiguration(resource: Resource<OrderStatus>) {
        paymentMethodsDataSource.setLocationResource(resource)
    }

    override suspend fun awaitPaymentOptionsState(): Resource<PaymentOptionsBundle> {
        return getPaymentOptionsState().await()
    }

    override fun clearPaymentOptions() {
        // Options are set to empty before the reset, so clearing drops both the options and the
        // selection state.
        paymentMethodsDataSource.setState(Resource.empty())
        resetPaymentState()
    }

    override fun setPaymentResource(resource: Resource<PaymentVerification>) {
        paymentMethodsDataSource.setStatus(resource)
    }

    // Completes once the state has been read, whether or not the option was appended.
    override fun addPaymentOption(paymentOption: PaymentOption): Completable =
        paymentMethodsDataSource
            .getState()
            .doOnSuccess(PaymentOptionAppender(paymentOption, this))
            .ignoreElement()

    override suspend fun awaitPaymentMethod(): Optional<SelectedPaymentOption> {
        return getPaymentMethod().await()
    }

    private class PaymentOptionAppender(
        private val paymentOption: PaymentOption,
        private val repository: RealPaymentRepository
    ) : Consumer<Resource<PaymentOptionsBundle>> {
        override fun accept(resource: Resource<PaymentOptionsBundle>) {
            val bundle = resource.value
            // Nothing is stored when there is no bundle yet or when the option has no registration
            // id.
            if (bundle != null && paymentOption.registrationId != null) {
                // The new option goes to the end of the list and the favorite is kept, so [a, b]
                // plus c becomes [a, b, c].
                val options = bundle.paymentOptions.plus(paymentOption)

                val resourceValue = PaymentOptionsBundle(
                    options,
                    bundle.favoritePaymentOption
                )
                repository.paymentMethodsDataSource
                    .setState(Resource.ofNullable(resourceValue))
            }
        }
    }

    private fun removeFromResource(
        resource: Resource<PaymentOptionsBundle>,
        paymentOptionId: String?
    ) {
        val bundle = resource.value
        // A resource without a bundle leaves the state as it is.
        if (bundle != null) {
            removePaymentOption(
                bundle,
                this,
                paymentOptionId
            )
        }
    }

    companion object {
        private fun removePaymentOption(
            bundle: PaymentOptionsBundle,
            repository: RealPaymentRepository,
            paymentOptionId: String?
        ) {
            val options: MutableList<PaymentOption> = ArrayList()

            // remove paymentOption from options
            for (option in bundle.paymentOptions) {
                // Every option whose id matches is dropped; a null id would match any options
                // whose id is null.
                if (option.id != paymentOptionId) {
                    options.add(option)
                }
            }

            // check if favorite has to be removed
            val favoriteOption = bundle.favoritePaymentOption
            // The favorite is cleared only when it is the deleted option. For example, options [a,
            // b, c] with favorite b, after deleting b, give [a, c] with no favorite.
            val prevOption =
                if (favoriteOption == null || (favoriteOption.id != paymentOptionId)) favoriteOption else null

            // setState without favorite brand.
            val resourceValue = PaymentOptionsBundle(
                options,
                prevOption
            )
            repository.paymentMethodsDataSource
                .setState(Resource.ofNullable(resourceValue))
        }
    }

    object LogErrorConsumer {
        /**
         * Logs at debug level only; it neither handles nor swallows the error.
         */
        fun logError(error: Throwable) {
            Timber.d(error)
        }
    }
}
