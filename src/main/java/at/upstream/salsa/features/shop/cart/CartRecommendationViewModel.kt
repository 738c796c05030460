/*
 * Manages the cart's items and builds product recommendations from the cached last used
 * configurator. observeLastUsedConfigurator reads that entry. loadInitialRecommendations then
 * works through its recommended product ids one at a time, fetching a configurator and its price
 * options for each one. It recurses through RecommendationLoader and combineRecommendations until
 * every id is covered, and buildRecommendations then groups the ids into ApiRecommendation
 * entries. Whether recommendations are shown is kept in recommendationsEnabled, which is derived
 * from a dismissal subject and a connectivity stream. Cart edits go to SalsaTicketRepository, and
 * items kept for checkout are checked with ApiOrderProduct.isValid.
 */
package at.upstream.salsa.features.shop.cart

import androidx.lifecycle.ViewModel
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import connectivity.ConnectivityObserver
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptionsResponse
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.features.shop.ShopSettings
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.ConfiguratorRepositoryCache
import at.upstream.salsa.repositories.SalsaDbRepository
import at.upstream.salsa.repositories.SalsaTicketRepository
import app.db.dao.LastUsedConfigurator
import api.recommendation.ApiRecommendation

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleSource
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.functions.BiFunction
import io.reactivex.rxjava3.functions.Function
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.subjects.BehaviorSubject

import timber.log.Timber

import java.util.Optional

@HiltViewModel
class CartRecommendationViewModel @Inject constructor(
    private val ticketRepository: SalsaTicketRepository,
    private val shopSettings: ShopSettings,
    accessibilityObserver: ConnectivityObserver,
    private val lastUsedConfiguratorRepository: SalsaDbRepository,
    private val configuratorManager: ConfiguratorRepositoryCache
) : ViewModel() {

    /**
     * Holds the init subscription so that onCleared can end it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Starts as the negation of the stored setting, so it is false while showRecommendations is
     * true; dismissRecommendations later pushes true.
     */
    private val accessibilitySubject = BehaviorSubject.createDefault(!shopSettings.showRecommendations)
    /**
     * Stays true until combineLatest first emits, which happens only after both sources have
     * emitted at least once.
     */
    private var recommendationsEnabled: Boolean = true

    init {
        // Every emission from either source recomputes the flag through
        // CombineAccessibilityFunction, using the latest value of the other source.
        disposables += Observable.combineLatest(
            accessibilitySubject,
            accessibilityObserver.observeConnectivity(),
            CombineAccessibilityFunction
        ).subscribe { enabled -> recommendationsEnabled = enabled }
    }

    fun getCartItems(): BehaviorSubject<Resource<List<ApiOrderProduct>>> = ticketRepository.getCartItemsState()

    /**
     * Reads the field set by the init subscription rather than querying the sources, so it returns
     * the last combined value.
     */
    fun isRecommendationsEnabled() = recommendationsEnabled

    /**
     * Returns one ApiRecommendation per configurator that covers some of the recommended ids.
     * Example: recommendations [p1, p2, p3], where data A holds p1 and p3 and data B holds p2.
     * This gives groups A:[p1, p3] and B:[p2] in order of first appearance, so two entries are
     * produced, each carrying all the passengers.
     */
    fun buildRecommendations(
        lastUsedConfigurator: LastUsedConfigurator,
        recommendationDataList: List<RecommendationData>
    ): List<ApiRecommendation> = if (recommendationDataList.isEmpty()) {
        // An empty data list yields no recommendations, even if recommended ids exist.
        emptyList()
    } else {
        lastUsedConfigurator.recommendations
            .let { productIds ->
                // Compile the productIDs from this booking into a mapping of <ConfiguratorID> -> <List<ProductIDs>>
                // (productIDs without a matching configurator are grouped under an empty ID)
                productIds.groupBy { productId ->
                    recommendationDataList.firstOrNull {
                        // The first data entry whose configurator lists the id wins, so an id
                        // offered by two configurators is grouped under only one of them.
                        it.configurator.products.any { product -> product.id == productId }
                    }?.configuratorId ?: ""
                }
            }
            // Compile into a list of Recommendation passes for each configurators
            .mapNotNull { (configuratorId, productIds) ->
                recommendationDataList.firstOrNull { it.configuratorId == configuratorId }
                    ?.let { data ->
                        ApiRecommendation(
                            data.configurator,
                            data.priceOptionsList,
                            productIds,
                            lastUsedConfigurator.passengers
                        )
                    }
            }
    }

    @Suppress("unused")
    fun removeTicketItem(id: String) {
        // Deletes by id only; reloading the cart is left to the repository.
        ticketRepository.deleteTicket(id)
    }

    @Suppress("unused")
    fun addCartItems(newCartItems: List<ApiOrderProduct>? = null): List<ApiOrderProduct> = ticketRepository.filterCartItems(newCartItems)

    /**
     * Returns a reactive chain to read the last used [LastUsedConfigurator],
     * empty if none is stored.
     */
    fun observeLastUsedConfigurator() = Single.fromCallable(::fetchLastUsedConfigurator)
        .map(FirstOptionalMapper)

    private companion object {

        // Reduces the cached list to its first entry, or to an empty Optional when the list is
        // empty.
        object FirstOptionalMapper : Function<List<LastUsedConfigurator>, Optional<LastUsedConfigurator>> {
            override fun apply(lastUsedConfigurators: List<LastUsedConfigurator>): Optional<LastUsedConfigurator> =
                if (lastUsedConfigurators.isNotEmpty()) Optional.of(lastUsedConfigurators.first()) else Optional.empty()
        }

        // Yields true only when both inputs are false. Example: the dismissal subject is false and
        // the connectivity stream emits false, so the flag becomes true; if either one is true,
        // the flag becomes false.
        object CombineAccessibilityFunction : BiFunction<Boolean, Boolean, Boolean> {
            override fun apply(
                accessibility1: Boolean,
                accessibility2: Boolean
            ) = !accessibility1 && !accessibility2
        }
    }

    /**
     * Pairs the configurator captured at construction with the price options fetched for it, so
     * that the next flatMap receives both together.
     */
    private class ConfiguredRecommendationMapper(
        private val configurator: ApiConfigurator
    ) : Function<ApiPriceOptionsResponse, RecommendationData> {

        override fun apply(options: ApiPriceOptionsResponse) =
            RecommendationData(
                configurator,
                options.priceOptions
            )
    }

    /**
     * Builds one ApiOrderProduct per passenger of the recommendation for the chosen product.
     * Returns null when the recommendation has no configurator, and an empty list when it has no
     * passengers.
     */
    fun createOrderProducts(
        recommendation: ApiRecommendation,
        selectedProduct: ApiProduct
    ): List<ApiOrderProduct>? {
        recommendation.configurator?.let { configurator ->
            val productPrice = recommendation.validities.firstOrNull { it.productId == selectedProduct.id }
            return recommendation.passengers.map { passenger -> //compile a list of OrderProducts
                ApiOrderProduct(
                    configuratorId = configurator.id,
                    title = selectedProduct.title,
                    type = configurator.type,
                    product = selectedProduct,
                    priceOptions = productPrice,
                    passenger = passenger
                )
            }
        }
        // Reached only when the configurator is null, because the let block returns from the
        // function otherwise.
        return null
    }

    /**
     * Used as the flatMap step after one configurator has been fetched. It either continues the
     * recursive loading with the new data appended or ends the whole chain.
     */
    class RecommendationLoader(
        private val productId: String,
        private val viewModel: CartRecommendationViewModel,
        private val lastUsedConfigurator: LastUsedConfigurator,
        private val missingProductIds: List<String>,
        private val previousRecommendationDataList: List<RecommendationData>?
    ) : Function<RecommendationData, SingleSource<out List<ApiRecommendation>>> {

        /**
         * Continues only if the product id is both among the configurator's products and among the
         * price options. Either check failing gives an empty result, which drops all the data
         * gathered in earlier rounds as well.
         */
        override fun apply(response: RecommendationData): SingleSource<out List<ApiRecommendation>> =
            if (response.configurator.products.map { it.id }
                    .contains(productId)
            ) {
                if (response.priceOptionsList.map { it.productId }.contains(productId)) {
                    // Goes through the outer class's private combineRecommendations, which a
                    // nested class may call.
                    viewModel.combineRecommendations(
                        lastUsedConfigurator,
                        missingProductIds,
                        previousRecommendationDataList?.let { it.plus(response) } ?: listOf(response)
                    )
                } else {
                    Timber.w("Returned data doesn't contain the given productId!")
                    Single.just(emptyList())
                }
            } else {
                Timber.w("Returned data doesn't contain the given productId!")
                Single.just(emptyList())
            }
    }

    /**
     * Starts the recursion with no previous state, so the missing ids begin as the full
     * recommendation list.
     */
    fun loadInitialRecommendations(lastUsedConfigurator: LastUsedConfigurator): Single<List<ApiRecommendation>> =
        loadRecommendations(lastUsedConfigurator)

    /**
     * Each call fetches at most one configurator and then recurses with the gathered data. Because
     * RecommendationLoader only recurses when the fetched configurator contains the requested id,
     * that id is filtered out in the next round. The missing list therefore shrinks by at least
     * one each time, and the recursion ends.
     */
    fun loadRecommendations(
        lastUsedConfigurator: LastUsedConfigurator?,
        previousMissingProductIds: List<String>? = null,
        previousRecommendationDataList: List<RecommendationData>? = null
    ): Single<List<ApiRecommendation>> {
        // A null configurator or an empty recommendation list gives an immediate empty result,
        // with no network calls.
        return if (lastUsedConfigurator == null || lastUsedConfigurator.recommendations.isEmpty()) {
            Single.just(emptyList()) // Nothing to recommend.
        } else {
            // check if last used configurator is already a OrderProduct in the cart
            getCartItems().value?.value?.let { existingProducts ->
                lastUsedConfigurator.recommendations.forEach { productId ->
                    existingProducts.forEach { orderProduct ->
                        if (orderProduct.configuratorId == productId) {
                            // Do not make any calls to find recommendations for this configurator.
                            return Single.just(emptyList())
                        }
                    }
                }
            }
            val recommendationDataList = previousRecommendationDataList ?: emptyList()
            // Example: the ids are [p1, p2, p3] and the gathered data already covers p1 and p3, so
            // only [p2] remains and only p2 is fetched next.
            val missingProductIds = (previousMissingProductIds ?: lastUsedConfigurator.recommendations)
                // filter out recommendations from the list that already exist in the previousRecommendationDataList
                .filter { productId -> productId !in recommendationDataList.flatMap { it.configurator.products.map { it.id } } }

            // When no ids remain, the gathered data is turned into recommendations without any
            // further fetch.
            missingProductIds.firstOrNull()?.let { firstRecommendedProductId ->
                // Fetch the configurator for this productID together with its price options.
                ticketRepository.fetchConfiguratorForProduct(firstRecommendedProductId)
                    .flatMap { configurator ->
                        configuratorManager
                            .getConfigurator(configurator.id)
                            .fetchPriceOptions(configurator.id)
                            .map(ConfiguredRecommendationMapper(configurator))
                    }
                    .flatMap(
                        RecommendationLoader(
                            firstRecommendedProductId,
                            this,
                            lastUsedConfigurator,
                            missingProductIds,
                            previousRecommendationDataList
                        )
                    )
            } ?: Single.just(buildRecommendations(lastUsedConfigurator, recommendationDataList))
        }
    }

    /**
     * Indirection used by RecommendationLoader, passing the remaining ids and the extended data
     * list back into loadRecommendations.
     */
    private fun combineRecommendations(
        lastUsedConfigurator: LastUsedConfigurator,
        missingProductIds: List<String>,
        previousRecommendationDataList: List<RecommendationData>
    ): Single<List<ApiRecommendation>> = loadRecommendations(lastUsedConfigurator, missingProductIds, previousRecommendationDataList)

    /**
     * Persists the choice and also pushes true into the subject. The combined flag then turns
     * false at once, without waiting for the connectivity stream.
     */
    fun dismissRecommendations() {
        shopSettings.showRecommendations = false
        // Publish the dismissal so that recommendations get disabled.
        accessibilitySubject.onNext(true)
    }

    fun removeCartItem(item: ApiOrderProduct) {
        ticketRepository.deleteTicket(item.id)
    }

    /** Puts a removed item back into the cart (the undo of the removal snackbar). */
    fun restoreCartItem(item: ApiOrderProduct) {
        // Re-inserts the same item object, so it keeps its id.
        ticketRepository.insertCartItemAndReload(item)
    }

    /** The cart's items as last shown; checkout starts from them. */
    private var orderProducts: List<ApiOrderProduct> = emptyList()

    /**
     * Keeps the cart's items for checkout and returns those that cannot be ordered as they are
     * (see ApiOrderProduct.isValid); an empty result means the whole cart is valid.
     */
    fun setOrderProducts(orderProducts: List<ApiOrderProduct>): List<ApiOrderProduct> {
        // Stores the full list, including invalid items, so that setPriceOptions can check it
        // again later.
        this.orderProducts = orderProducts
        // Example: with items a (valid) and b (invalid), the result is [b]; the stored list still
        // holds both.
        return orderProducts.filterNot { it.isValid }
    }

    /**
     * Checks the kept items against their price options once more before checkout and returns
     * the invalid ones.
     */
    fun setPriceOptions(): List<ApiOrderProduct> = orderProducts.filterNot { it.isValid }

    /**
     * Passes the Resource wrapper through unchanged; what a click does is decided by the
     * repository.
     */
    fun updateCartItem(cartItem: Resource<ApiOrderProduct>) {
        ticketRepository.onCartItemClicked(cartItem)
    }

    /**
     * Disposing here stops the combineLatest subscription, which keeps a reference to this
     * ViewModel's field.
     */
    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    /**
     * Returns the cached last used configurators.
     */
    private fun fetchLastUsedConfigurator() = lastUsedConfiguratorRepository.getCachedItems()
}
