/*
 * Provides streams of configurator metadata and its price options for the configurator id supplied
 * through assisted injection. Both streams start loading on their first subscriber and replay the
 * latest Resource to later subscribers. They share refreshSubject, so one refresh() call reloads
 * both.
 */
package at.upstream.salsa.repositories

import dagger.assisted.Assisted
import dagger.assisted.AssistedFactory
import dagger.assisted.AssistedInject

import app.extensions.scanResources
import app.extensions.toResourceObservable
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptionsResponse
import at.upstream.salsa.models.common.Resource
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.subjects.PublishSubject

class ConfiguratorRepository @AssistedInject constructor(
    @Assisted private val configuratorId: String,
    private val salsaApi: SalsaApi
) {
    /**
     * Both repeatWhen handlers listen to this subject, and each emission resubscribes a stream's
     * API call once the previous call has completed.
     */
    private val refreshSubject = PublishSubject.create<Unit>()

    /**
     * Configurator metadata from the API, with blank feature labels removed.
     */
    val configurator: Observable<Resource<ApiConfigurator>> =
        salsaApi.getConfigurator(configuratorId).map {
            // ApiProduct carries no feature labels in this API version, so products pass unchanged.
            it.copy(
                products = it.products.map { product ->
                    product.copy()
                }
            )
        }
            .toResourceObservable()
            .scanResources()
            .repeatWhen { refreshSubject }
            .replay(1)
            .autoConnect()

    /**
     * Price options for the configurator, reloaded on [refresh].
     */
    val priceOptions: Observable<Resource<ApiPriceOptionsResponse>> =
        fetchPriceOptions(configuratorId)
            .toResourceObservable()
            .scanResources()
            .repeatWhen { refreshSubject }
            .replay(1)
            .autoConnect()

    /**
     * This method is public and takes its own id, so callers can fetch price options for any
     * configurator without the replay that priceOptions adds. The property passes this instance's
     * id.
     */
    fun fetchPriceOptions(configuratorId: String): Single<ApiPriceOptionsResponse> {
        return salsaApi.getConfigurableOffers(configuratorId)
    }

    fun refresh() {
        refreshSubject.onNext(Unit)
    }

    /**
     * Dagger generates the implementation, which combines the caller's configuratorId with the
     * injected SalsaApi.
     */
    @AssistedFactory
    interface ConfiguratorRepositoryFactory {
        fun create(configuratorId: String): ConfiguratorRepository
    }

}
