/*
 * Exposes one configurator's data to the UI. It looks up a ConfiguratorRepository by the saved
 * "config_id", passes on its configurator and price-options streams, and folds both into a single
 * Unit resource state. The observe methods wrap those streams as one-shot Singles that drop their
 * inner subscription on cancel. Payment options are prefetched on creation and disposed in
 * onCleared.
 */
package at.upstream.salsa.features.configurator

import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.ConfiguratorRepository
import at.upstream.salsa.repositories.ConfiguratorRepositoryCache
import at.upstream.salsa.repositories.PaymentRepository
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.kotlin.addTo

@HiltViewModel
class ConfiguratorViewModel @Inject constructor(
    private val paymentOptionsRepository: PaymentRepository,
    configuratorManager: ConfiguratorRepositoryCache,
    savedStateHandle: SavedStateHandle
) : ViewModel() {
    private val disposables = CompositeDisposable()
    /**
     * Non-null asserted, so creating the ViewModel throws if the saved state lacks "config_id".
     */
    val configId = savedStateHandle.get<String>("config_id")!!
    /**
     * Must stay declared above resourceState, because that initializer reads this property through
     * loadConfigurator().
     */
    val configurator: ConfiguratorRepository = configuratorManager.getConfigurator(configId)
    val isEdit = savedStateHandle.get<Boolean>("is_edit") ?: false

    /**
     * combineLatest emits nothing until both sources have emitted once, then re-evaluates on each
     * later emission; map {} turns the chosen resource into a Resource<Unit>.
     */
    val resourceState: Observable<Resource<Unit>> =
        Observable.combineLatest(
            listOf(loadConfigurator(), loadPriceOptions())
        ) { res ->
            // An error takes precedence over a stale resource; otherwise all sources succeeded
            res.firstOrNull { it is Resource.ErrorResource<*> }
                ?.let { return@combineLatest (it as Resource.ErrorResource<*>).map {} }

            res.firstOrNull { it is Resource.StaleResource<*> }
                ?.let { return@combineLatest (it as Resource.StaleResource<*>).map {} }

            Resource.SuccessResource(Unit)
        }

    init {
        subscribePaymentOptions()
    }

    fun observeConfigurator(

    ): Single<Resource<ApiConfigurator>> =
        Single.create { emitter ->
            subscribeToConfigurator(emitter)
        }

    /**
     * Only the first emission reaches the Single, since the emitter ignores later ones; cancelling
     * the Single disposes the upstream subscription.
     */
    private fun subscribeToConfigurator(
        emitter: SingleEmitter<Resource<ApiConfigurator>>
    ) {
        val disposable = loadConfigurator()
            .subscribeOn(Schedulers.io())
            .subscribe(emitter::onSuccess, emitter::onError)

        emitter.setCancellable {
            disposeConfiguratorSubscription(disposable)
        }
    }

    private fun disposeConfiguratorSubscription(disposable: Disposable) {
        disposable.dispose()
    }

    fun observePriceOptions(

    ): Single<Resource<List<ApiPriceOptions>>> =
        Single.create { emitter ->
            subscribeToPriceOptions(emitter)
        }

    /**
     * Applies the same one-shot pattern as subscribeToConfigurator to the mapped price-options
     * stream.
     */
    private fun subscribeToPriceOptions(
        emitter: SingleEmitter<Resource<List<ApiPriceOptions>>>
    ) {
        val disposable = loadPriceOptions()
            .subscribeOn(Schedulers.io())
            .subscribe(emitter::onSuccess, emitter::onError)

        emitter.setCancellable {
            disposePriceSubscription(disposable)
        }
    }

    private fun disposePriceSubscription(disposable: Disposable) {
        disposable.dispose()
    }

    fun loadConfigurator(): Observable<Resource<ApiConfigurator>> {
        return configurator.configurator
    }

    fun loadPriceOptions(): Observable<Resource<List<ApiPriceOptions>>> {
        // Maps inside each Resource to keep only its priceOptions list.
        return configurator.priceOptions.map { res ->
            res.map { it.priceOptions }
        }
    }

    /**
     * Loads on the io scheduler with no handlers, so the result is discarded here; each call adds
     * a subscription that stays in disposables until onCleared.
     */
    fun subscribePaymentOptions() {
        paymentOptionsRepository.loadPaymentOptions()
            .subscribeOn(Schedulers.io())
            .subscribe()
            .addTo(disposables)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }
}
