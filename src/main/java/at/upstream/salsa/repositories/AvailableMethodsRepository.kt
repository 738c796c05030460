/*
 * Exposes the enabled payment options as one shared stream of Resource values, dropping any option
 * whose brand is UNSUPPORTED. The stream starts loading on its first subscriber, replays its
 * latest value to later subscribers and reloads when refresh() is called. observeAvailableMethods
 * adapts the same stream to a coroutine Flow.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import app.managers.AppManagers
import app.payment.AvailablePaymentOption
import app.extensions.scanResources
import app.extensions.toResourceObservable
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.payment.PaymentBrand
import at.upstream.salsa.util.logEvents
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.subjects.PublishSubject
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.rx3.asFlow

@Singleton
class AvailableMethodsRepository @Inject constructor(
    salsaApiService: AppManagers
) {
    /**
     * A PublishSubject keeps no value, so a refresh sent before the stream has first been
     * subscribed is lost.
     */
    private val refreshRequests = PublishSubject.create<Unit>()

    val availableMethods: Observable<Resource<List<AvailablePaymentOption>>> =
        salsaApiService
            .paymentManager
            .getEnabledPaymentOptions()
            .map { availableOptions -> availableOptions.filter { it.paymentBrand != PaymentBrand.UNSUPPORTED } }
            .toResourceObservable()
            .scanResources()
            .repeatWhen { refreshRequests.logEvents("Refresh AvailableMethods") }
            .replay(1)
            .autoConnect()

    fun observeAvailableMethods(): Flow<Resource<List<AvailablePaymentOption>>> {
        return availableMethods
            .asFlow()
    }

    fun refresh() {
        refreshRequests.onNext(Unit)
    }
}
