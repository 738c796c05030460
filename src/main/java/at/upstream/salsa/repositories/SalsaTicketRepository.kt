/*
 * Keeps the signed-in user's tickets, shopping cart and orders in step between the remote API and
 * the local database, and publishes each one as Resource values held in BehaviorSubjects.
 * fetchTickets writes the downloaded tickets into the ticket table, and the table stream dbTickets
 * then feeds activeTickets and archivedTickets; for some tickets it also creates payload
 * repositories, which are cached per ticket id. Cart rows live in the database, are pruned after
 * seven days and have missing or expired offers reloaded before they are pushed into the
 * cart-items subject. Orders, order pages and ticket history pages are fetched into their own
 * subjects, and cursor-driven pages are appended to what is already held. A change of the
 * signed-in email either reloads tickets or clears local ticket data.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import android.annotation.SuppressLint
import android.graphics.Bitmap
import androidx.annotation.VisibleForTesting
import androidx.lifecycle.LiveData
import evnobex.EvnoBexDetails
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.invoice.ApiPutInvoiceRequest
import at.upstream.salsa.api.services.entities.offer.ApiOffer
import at.upstream.salsa.api.services.entities.order.ApiGetCheckoutSessionResponse
import at.upstream.salsa.api.services.entities.order.ApiOrder
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderRequest
import at.upstream.salsa.api.services.entities.order.ApiOrderResponse
import at.upstream.salsa.api.services.entities.order.ApiOrdersResponse
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsRequest
import at.upstream.salsa.api.services.entities.subscription.ApiGetTicketExchangeRequirementsResponse
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.ticket.ApiTicketResponse
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.db.SalsaDatabase
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.util.logEvents
import app.iso.OrderStatus
import datetime.startOfDay
import app.format.toUtc
import exception.AnnualTicketErrorException
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Flowable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.observables.ConnectableObservable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import app.managers.AppManagers
import okhttp3.ResponseBody
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import registration.AnnualTicketRegistration
import retrofit2.HttpException
import retrofit2.Response
import app.extensions.mapResourceData
import app.extensions.toResourceObservable
import app.db.dao.OrderProductDb as CartProduct
import timber.log.Timber
import java.io.File
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import java.net.HttpURLConnection

/**
 * One instance serves the whole app. Most methods start their own subscriptions on the io
 * scheduler and report results only through the subjects, which is why unused subscription results
 * are tolerated here.
 */
@SuppressLint("CheckResult")
@Singleton
class SalsaTicketRepository @Inject constructor(
    private val salsaApi: SalsaApi,
    private val salsaDb: SalsaDatabase,
    private val salsaApiService: AppManagers,
    configuratorManager: ConfiguratorRepositoryCache,
    userRepository: UserRepository,
) {
    /**
     * Holds the connection of the replayed active-user stream below.
     */
    private val disposables = CompositeDisposable()

    /**
     * Maps each user resource to its email, or an empty string when there is no user, and drops
     * repeats. It then skips the first value so the state present at construction triggers
     * nothing, because init loads tickets once anyway. Example: emails "", "a", "a", "" become "",
     * "a", "" after distinctUntilChanged and "a", "" after skip. replay(1) is connected at once,
     * so the latest id is kept even before init subscribes.
     */
    private val activeUserIdSubject: ConnectableObservable<String> =
        userRepository.userSubject
            .map { it.data?.email.orEmpty() }
            .distinctUntilChanged()
            .skip(1)
            .logEvents("ActiveUserId")
            .replay(1)
            .apply { connect { disposables.add(it) } }

    /**
     * Errors are logged inside fetchTickets and then turned into completion, so callers see
     * completion whether the download succeeded or failed.
     */
    fun syncTickets(): Completable {
        return fetchTickets()
            .ignoreElement()
            .onErrorComplete()
    }

    private val configuratorManager =
        configuratorManager

    /**
     * Starts as an empty list, so subscribers see an empty cart until loadCartFromDb publishes the
     * stored rows.
     */
    private val cartItemsSubject = BehaviorSubject
        .createDefault<Resource<List<ApiOrderProduct>>>(Resource.ofNullable(emptyList()))

    /**
     * Starts as loading. onCartItemClicked puts a copy of the chosen item here, and
     * clearCartItemSelection resets it.
     */
    private val cartItemSubject: BehaviorSubject<Resource<ApiOrderProduct>> =
        BehaviorSubject.createDefault(Resource.loading())

    /**
     * Wraps each DAO emission in a Resource and emits loading first, so subscribers can show
     * progress until the database answers. The chain is not shared, so activeTickets,
     * archivedTickets and getDbTickets each subscribe to the DAO separately.
     */
    private val dbTickets: Observable<Resource<List<ApiTicket>>> =
        salsaDb.ticketDao().getApiTickets()
            .subscribeOn(Schedulers.io())
            .map {
                Resource.ofNullable(it)
            }
            .startWithItem(Resource.loading())

    /**
     * Keeps only tickets whose isOpen is true. archivedTickets holds the complement, so each
     * ticket appears in exactly one of the two lists.
     */
    val activeTickets: Observable<Resource<List<ApiTicket>>> = dbTickets
        .mapResourceData { tickets ->
            tickets.filter(ApiTicket::isOpen)
        }

    val archivedTickets: Observable<Resource<List<ApiTicket>>> = dbTickets
        .mapResourceData { tickets ->
            tickets.filterNot(ApiTicket::isOpen)
        }

    /**
     * Holds one TicketPayloadRepository per ticket id, created by getTicketEntry. It is a
     * concurrent map because fetchTickets fills it on io threads while other threads may read it.
     * clearLocalData empties it.
     */
    private val ticketCache: ConcurrentHashMap<String, TicketPayloadRepository> =
        ConcurrentHashMap()

    /**
     * Unlike the other subjects it has no initial value, so subscribers wait for the first value
     * from loadTicketPage or onUserLoggedOut.
     */
    private val ticketResponseSubject = BehaviorSubject
        .create<Resource<ApiTicketResponse>>()

    private val orderResponseSubject: BehaviorSubject<Resource<ApiOrderResponse>> =
        BehaviorSubject.createDefault(Resource.loading())

    private val ordersResponseSubject: BehaviorSubject<Resource<ApiOrdersResponse>> =
        BehaviorSubject.createDefault(Resource.loading())

    private val orderSubject: BehaviorSubject<Resource<ApiOrder>> =
        BehaviorSubject.createDefault(Resource.loading())

    /**
     * Runs after every property declared above it. orderPlaced and pendingCheckout are declared
     * further down and are initialised only after this block.
     */
    init {
        // A non-blank email means a user signed in or switched accounts, so tickets are reloaded.
        // A blank email means logout, so local tickets are cleared.
        disposables += activeUserIdSubject
            .subscribe { userId ->
                if (!userId.isBlank()) {
                    loadTickets()
                } else {
                    onUserLoggedOut()
                }
            }
        // Loads once at start whatever the user state, because the first user value is skipped
        // above.
        loadTickets()
        // Prunes old cart rows at start and publishes the stored cart.
        refreshCart()
    }

    fun loadTickets() {
        Timber.i("loadTickets")
        // Publishes the first page of recent ticket history into ticketResponseSubject;
        // syncTickets below separately refreshes the full ticket table.
        loadTicketPage(1)

        syncTickets()
            .subscribe()
    }

    /**
     * The parameter is passed to the API as the history limit. Each emitted resource replaces the
     * subject's value, which discards any pages that getTicketPage had appended.
     */
    fun loadTicketPage(limit: Int) {
        salsaApi.getRecentTicketHistory(limit)
            .toResourceObservable()
            .subscribe { resource ->
                getTicketResponseState().onNext(resource)
            }
    }

    /**
     * Downloads all tickets, deletes stored payloads of tickets no longer listed, and registers
     * payload repositories for qualifying tickets that have no stored payload. It then replaces
     * the ticket table and emits the same list once that write completes. The DAO calls inside
     * doOnSuccess run synchronously, which is why this chain runs on io.
     */
    private fun fetchTickets(): Single<List<ApiTicket>> {
        return salsaApi.getTickets()
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .map { it.tickets.orEmpty() }
            .doOnSuccess { tickets ->
                // remove unlisted tickets from payload table
                salsaDb.payloadDao().deleteNotIn(tickets.map { it.id })

                // A ticket qualifies only if isKToe is true, isCancellable is false, and the
                // current time lies strictly between validFrom and validTo; a null bound excludes
                // it. Example: validFrom yesterday and validTo tomorrow passes, while validTo null
                // fails. toList finishes every payload lookup before any cache entry is made.
                tickets
                    .asSequence()
                    .filter { it.isKToe }
                    .filter { !it.isCancellable }
                    .filter { it.validTo?.isAfter(OffsetDateTime.now()) == true }
                    .filter { it.validFrom?.isBefore(OffsetDateTime.now()) == true }
                    .map { ticket -> ticket to salsaDb.payloadDao().getByTicketId(ticket.id) }
                    .toList()
                    .forEach { (ticket, payload) ->
                        if (payload == null) {
                            // Only registers a TicketPayloadRepository in ticketCache; the
                            // returned repository is not used here.
                            getTicketEntry(ticket.id, ticket.productId)
                        }
                    }
            }
            .flatMap { tickets ->
                salsaDb.ticketDao()
                    .replaceAsync(tickets)
                    .subscribeOn(Schedulers.io())
                    .toSingleDefault(tickets)
            }
            .doOnError(Timber.Forest::e)
    }

    /**
     * The deletion runs on io. If it fails, the error is logged and the cart subject keeps its
     * previous value.
     */
    fun clearCart() {
        Single.fromCallable {
            salsaDb.cartProductDao().deleteAll()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                // The cart is only re-read when the DAO call removed at least one row.
                if (it > 0) {
                    refreshCart()
                }
            }, { Timber.e(it) })
    }

    /**
     * Clears the locally stored tickets and the ticket cache.
     * NOTE: this will not clear the shopping cart
     */
    @VisibleForTesting
    fun clearLocalData() {
        // Clears the ticket table and the payload-repository cache in one action, so later
        // getTicketEntry calls build fresh repositories. Any failure is swallowed by
        // onErrorComplete.
        Completable.fromAction {
            salsaDb.ticketDao().clearAll()
            ticketCache.clear()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .onErrorComplete()
            .subscribe()
    }

    /**
     * Called by the active-user stream when the email is blank. It sets ticket history to loading
     * with no data, so the previous user's pages disappear from subscribers.
     */
    fun onUserLoggedOut() {
        clearLocalData()
        ticketResponseSubject.onNext(Resource.loading(null))
    }

    /**
     * checkNotNull turns a null result from the manager into an IllegalStateException.
     */
    suspend fun getEvnoBexDetails(ticketId: String): EvnoBexDetails {
        return checkNotNull(salsaApiService.evnoBexManager
            .getEvnoBexDetails(ticketId))
    }

    /**
     * Resets the selection to a loading resource without data.
     */
    fun clearCartItemSelection() {
        cartItemSubject.onNext(Resource.loading(null))
    }

    /**
     * LiveData taken straight from the DAO. It is independent of the Rx cart subjects.
     */
    fun getOrderProductCount(): LiveData<Int> {
        return salsaDb.cartProductDao().getCount()
    }

    fun getCartItemState(): BehaviorSubject<Resource<ApiOrderProduct>> = cartItemSubject

    fun getCartItemsState(): BehaviorSubject<Resource<List<ApiOrderProduct>>> = cartItemsSubject

    /**
     * Deletes every cart row and then, in doOnSuccess, inserts the given items, so both writes run
     * in order on io. Afterwards filterCartItems filters the passed list, not the table, and syncs
     * the survivors. An empty list leaves the table empty and does not update cartItemsSubject.
     */
    fun replaceCart(items: List<ApiOrderProduct>) {
        Single.fromCallable {
            salsaDb.cartProductDao().deleteAll()
        }
            .doOnSuccess {
                salsaDb.cartProductDao()
                    .insertAll(items.map { CartProduct(it) })
            }
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    // fire and forget
                    filterCartItems(items)
                }, { Timber.e(it) }
            )
    }

    /**
     * Returns true only when the request fails with AnnualTicketErrorException whose source is
     * 404. Success, any other source and any other exception all yield false. The request receives
     * the stored payload's lastModified, or an empty string when nothing is stored for this code.
     */
    suspend fun isClimateETicketNotFound(code: String): Boolean {
        return withContext(Dispatchers.IO) {
            var isNotFound = false
            val payload = salsaDb.payloadDao().getByTicketId(code)
            try {
                salsaApiService.dalreBexManager
                    .getDalreBex(code, payload?.lastModified.orEmpty())
            } catch (ex: AnnualTicketErrorException) {
                isNotFound = ex.source == 404
            } catch (ex: Exception) {
                Timber.e(ex)
            }
            isNotFound
        }
    }

    /**
     * Any exception from the manager propagates to the caller.
     */
    suspend fun verifyTicket(ticketNumber: String, birthdate: LocalDate, zip: String) {
        salsaApiService.dalreBexManager
            .ralvaRa(ticketNumber, birthdate, zip)
    }


    /**
     * Deletes cart rows created more than seven days ago, then reloads the remaining cart. It
     * subscribes by itself, so the prune and reload happen even if the caller ignores the returned
     * Observable.
     */
    fun refreshCart(): Observable<List<ApiOrderProduct>> {
        // 7*24*60*60 is the Int 604800; multiplying by 1000L makes it the Long 604,800,000 ms.
        // Example: at time T the cutoff is T − 604,800,000.
        val expirationMillis = System.currentTimeMillis() - 7 * 24 * 60 * 60 * 1000L // 7 days
        return Observable.fromCallable { salsaDb.cartProductDao().deleteCreatedBefore(expirationMillis) }
            .subscribeOn(Schedulers.io())
            .flatMap { loadCartFromDb() }
            .doOnError { Timber.e(it) }
            .also {
                it.subscribe()
            }
    }

    /**
     * Refreshes the cached configurator and waits for its first value with non-null data. cache()
     * plus the internal subscribe start that wait at once and share it, so the returned Single
     * replays the one value instead of subscribing again.
     */
    fun loadConfigurator(configuratorId: String): Single<ApiConfigurator> {
        val repo = configuratorManager.getConfigurator(configuratorId)

        repo.refresh()

        val configurator = repo.configurator
            .filter { it.data != null }
            .firstOrError()
            .cache()

        configurator.subscribe()

        // data is non-null here because of the filter above.
        return configurator.map { it.data!! }
    }

    /**
     * Calls the API directly with no caching; errors are logged and passed on.
     */
    fun fetchConfiguratorForProduct(productId: String): Single<ApiConfigurator> {
        return salsaApi.getConfigurators(productId)
            .doOnError { Timber.e(it) }
    }

    /**
     * Reads the products returned by getOldestProducts and reloads their offers one at a time with
     * concatMap, so database order is kept. It then converts them to ApiOrderProduct and publishes
     * the list as cart state.
     */
    private fun loadCartFromDb(): Observable<List<ApiOrderProduct>> {
        return Observable.fromCallable {
            salsaDb.cartProductDao().getOldestProducts()
        }
            .subscribeOn(Schedulers.io())
            .flatMap { cart ->
                Observable.fromIterable(cart)
                    .concatMap { product ->
                        loadOffer(product)
                    }
                    .toList()
                    .map { toApiOrderProducts(it) }
                    .toObservable()
            }
            .doOnError { Timber.e(it) }
            .also {
                // This internal subscription is what publishes the cart. Errors are only logged
                // and leave cartItemsSubject unchanged.
                it.subscribe({ response ->
                    getCartItemsState().onNext(Resource.ofNullable(response))
                }, { Timber.e(it) })
            }
    }

    /**
     * Rows whose ids are not in the list stay in the table but are missing from the published
     * state.
     */
    fun syncCartItems(orderProducts: List<ApiOrderProduct>): Observable<List<ApiOrderProduct>> {
        return Observable.fromCallable {
            // Rows with the given ids are rewritten from the list, then the same list is published
            // as the cart state.
            salsaDb.cartProductDao().deleteByIds(orderProducts.map { it.id })
            salsaDb.cartProductDao().insertAll(orderProducts.map { CartProduct(it) })
        }
            .subscribeOn(Schedulers.io())
            .flatMap {
                // Runs on an io thread, so subscribers of the cart subject receive this value
                // there.
                getCartItemsState().onNext(Resource.ofNullable(orderProducts))
                Observable.just(orderProducts)
            }
            .doOnError { Timber.e(it) }
            .also {
                it.subscribe()
            }
    }

    /**
     * Uses the passed list, or the current cart state when the argument is null. Example: valid A,
     * invalid B with an expired offer and invalid C with a current offer give [A, B]; an invalid
     * item with no offer is dropped. Null input with no state gives an empty list and writes
     * nothing.
     */
    fun filterCartItems(newCartItems: List<ApiOrderProduct>?): List<ApiOrderProduct> {
        val items = newCartItems ?: cartItemsSubject.value?.data
        // expired items are only kept while their offer is expired as well
        val validItems = items
            ?.filter { item -> item.isValid || item.offer?.isExpired() == true }
            ?: emptyList()
        if (validItems.isNotEmpty()) {
            syncCartItems(validItems)
        }
        return validItems
    }

    /**
     * Copies the database entity into the API model field by field. A field added on either side
     * must be added here too, or it is lost when the cart is reloaded.
     */
    private fun toApiOrderProducts(products: List<CartProduct>): List<ApiOrderProduct> {
        return products.map {
            it.run {
                ApiOrderProduct(
                    id = id,
                    configuratorId = configuratorId,
                    title = title,
                    type = type,
                    product = product,
                    priceOptions = priceOptions,
                    passenger = passenger,
                    startLocation = startLocation,
                    validFrom = validFrom,
                    validTo = validTo,
                    quantity = quantity,
                    imageUrl = imageUrl,
                    returnDate = returnDate,
                    airportTransferDirection = airportTransferDirection,
                    offer = offer,
                    recommendations = recommendations,
                    createdAt = createdAt
                )
            }
        }
    }

    /**
     * Kept in memory only. placeOrder clears it and sets it on success; resetOrderState clears it.
     */
    private var orderPlaced = false

    fun setOrderPlaced(value: Boolean) {
        orderPlaced = value
    }

    fun isOrderPlaced(): Boolean = orderPlaced

    /**
     * Removes the cart row with this id. The cart is refreshed only when exactly one row was
     * deleted.
     */
    fun deleteTicket(id: String) {
        Single.fromCallable {
            salsaDb.cartProductDao().deleteById(id)
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it == 1) {
                    refreshCart()
                }
            }, { Timber.e(it) })
    }

    /**
     * Requests the offer for the product's validFrom, or for the start of today when that is
     * unset, converted to UTC. A missing product id becomes an empty string.
     * getOfferForCartProduct does the same for the database entity.
     */
    fun getOffer(orderProduct: ApiOrderProduct): Observable<ApiOffer> {
        return salsaApi
            .getOffer(
                orderProduct.product?.id.orEmpty(),
                (orderProduct.validFrom ?: OffsetDateTime.now().startOfDay()).toUtc()
            )
            .subscribeOn(Schedulers.io())
    }

    fun getOfferForCartProduct(orderProduct: CartProduct): Observable<ApiOffer> {
        return salsaApi
            .getOffer(
                orderProduct.product?.id.orEmpty(),
                (orderProduct.validFrom ?: OffsetDateTime.now().startOfDay()).toUtc()
            )
            .subscribeOn(Schedulers.io())
    }

    /**
     * Keeps a stored offer that is not expired. A missing or expired offer is fetched and copied
     * into the product. A failed fetch returns the product unchanged, so one bad offer does not
     * fail the whole cart load.
     */
    private fun loadOffer(dbProduct: CartProduct): Observable<CartProduct> {
        if (dbProduct.offer != null && dbProduct.offer?.isExpired() != true) {
            return Observable.just(dbProduct)
        }
        return getOfferForCartProduct(dbProduct)
            .map { offer -> dbProduct.copy(offer = offer) }
            .onErrorReturn { dbProduct }
    }

    /**
     * The insert runs on io, and the cart is refreshed after it completes.
     */
    fun insertCartItemAndReload(item: ApiOrderProduct) {
        Completable.fromAction {
            salsaDb.cartProductDao().insert(CartProduct(item))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe {
                refreshCart()
            }
    }

    /**
     * Acts only when the item has data and a configuratorId. It starts loading the configurator
     * (its own subscription keeps that running) and publishes a copy with copied product and
     * passenger, so the selection does not share those instances with the cart list.
     */
    fun onCartItemClicked(cartItem: Resource<ApiOrderProduct>) {
        cartItem.data
            ?.let {
                it.configuratorId?.let { cId ->
                    loadConfigurator(cId)
                    cartItemSubject.onNext(Resource.ofNullable(it.copy(product = it.product?.copy(), passenger = it.passenger?.copy())))
                } ?: Timber.d("onCartItemClicked: cartItem.configuratorId was null")
            } ?: Timber.d("onCartItemClicked: cartItem data was null")
    }

    /**
     * update returns the number of changed rows. Any count other than 1, such as 0 for a missing
     * row, leads to delete and re-insert; insertCartItemAndReload then refreshes the cart.
     */
    fun updateCartItem(product: ApiOrderProduct) {
        Single.fromCallable {
            salsaDb.cartProductDao().update(CartProduct(product))
        }
            .subscribeOn(Schedulers.io())
            .observeOn(Schedulers.io())
            .subscribe({
                if (it != 1) {
                    // Runs on io because of observeOn above, so this synchronous DAO call stays
                    // off the main thread.
                    salsaDb.cartProductDao().deleteById(product.id)
                    insertCartItemAndReload(product)
                } else {
                    refreshCart()
                }
            }, { Timber.e(it) })
    }

    /**
     * Clears the flag and publishes loading before the request, so observers see loading instead
     * of the previous order's response. On success the flag is set before the response is
     * published, so a reader reacting to the response sees true.
     */
    fun placeOrder(order: ApiOrderRequest) {
        orderPlaced = false
        orderResponseSubject.onNext(Resource.loading(null))
        salsaApi
            .createOrder(order)
            .subscribeOn(Schedulers.io())
            .subscribe({ res ->
                setOrderPlaced(true)
                getOrderResponseState().onNext(Resource.ofNullable(res))
            }, { error ->
                getOrderResponseState().onNext(Resource.error(error))
            })
    }

    fun getOrderState(): BehaviorSubject<Resource<ApiOrder>> = orderSubject

    fun getOrderResponseState(): BehaviorSubject<Resource<ApiOrderResponse>> = orderResponseSubject

    /**
     * Publishes loading, then the details or the error into orderSubject, and also returns the
     * same Single to the caller.
     */
    fun loadOrder(orderId: String): Single<ApiOrder> {
        orderSubject.onNext(Resource.loading(null))
        val order = salsaApi.getOrderDetails(orderId)
        order
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ res: ApiOrder ->
                getOrderState().onNext(Resource.ofNullable(res))
            }, { error: Throwable ->
                getOrderState().onNext(Resource.error(error))
            })
        return order
    }

    /**
     * The default window runs from the start of today six months back to the start of tomorrow,
     * both in UTC. Each response is appended to the orders already held, and the new response's
     * paging replaces the old paging.
     */
    fun loadOrders(
        limit: Int = 10,
        from: OffsetDateTime? = null,
        to: OffsetDateTime? = null,
        after: String? = null
    ): Single<ApiOrdersResponse> {
        val fromDate = from ?: OffsetDateTime.now().startOfDay().minusMonths(6)
        val startDateUtc = fromDate.toUtc()

        val toDate = to ?: OffsetDateTime.now().startOfDay().plusDays(1)
        val endDateUtc = toDate.toUtc()

        // set previous state as stale
        ordersResponseSubject.onNext(Resource.loading(ordersResponseSubject.value?.data))
        // Without an explicit cursor, loading continues after the page last stored in the subject.
        val afterCursor = after ?: ordersResponseSubject.value?.data?.paging?.cursors?.after
        val orders = salsaApi.getOrders(startDateUtc, endDateUtc, null, afterCursor, limit)
        orders
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val previousItems = getOrdersState().value?.data?.orders?.toMutableList() ?: mutableListOf()
                previousItems.addAll(response.orders)

                getOrdersState().onNext(
                    Resource.ofNullable(
                        ApiOrdersResponse(
                            orders = previousItems.toList(),
                            paging = response.paging
                        )
                    )
                )
            }, { error ->
                getOrdersState().onNext(Resource.error(error))
            })
        return orders
    }

    fun getOrdersState(): BehaviorSubject<Resource<ApiOrdersResponse>> = ordersResponseSubject

    fun getTicketResponseState(): BehaviorSubject<Resource<ApiTicketResponse>> = ticketResponseSubject

    /**
     * Marks the current history as stale while keeping its data, requests five tickets after the
     * given cursor and appends them. When the response has no ticket list, nothing is appended,
     * but its paging still replaces the old one.
     */
    fun getTicketPage(after: String): Single<ApiTicketResponse> {
        // set previous state as stale
        ticketResponseSubject.onNext(Resource.StaleResource(ticketResponseSubject.value?.data, null))

        val ticketPage = salsaApi.getTicketHistory(after, 5)
        ticketPage
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                val previousItems = getTicketResponseState().value?.data?.tickets?.toMutableList() ?: mutableListOf()
                response.tickets?.let { previousItems.addAll(it) }

                val combinedResponse = ApiTicketResponse(
                    tickets = previousItems.toList(),
                    paging = response.paging
                )

                getTicketResponseState().onNext(Resource.ofNullable(combinedResponse))
            }, { error ->
                getTicketResponseState().onNext(Resource.error(error))
            })
        return ticketPage
    }

    /**
     * Returns the url of the order PDF response.
     */
    fun getOrderNumber(orderId: String): Single<String> {
        return salsaApi.getOrderPdf(orderId).map { it.url }
    }

    /**
     * Creates an invoice for the order and returns its invoiceId.
     */
    fun getOrderUrl(orderId: String): Single<String> {
        return salsaApi.createOrderInvoice(orderId).map { it.invoiceId }
    }

    fun getTicketLink(ticketId: String): Single<String> = salsaApi.getTicketPdf(ticketId).map { it.url }

    /**
     * Uses the same default window as loadOrders but no cursor. It resets the state to loading
     * without data and replaces it with the response instead of appending.
     */
    fun loadOrdersPage(
        limit: Int = 10,
        from: OffsetDateTime? = null,
        to: OffsetDateTime? = null
    ): Single<ApiOrdersResponse> {
        val fromDate = from ?: OffsetDateTime.now().startOfDay().minusMonths(6)
        val startDateUtc = fromDate.toUtc()

        val toDate = to ?: OffsetDateTime.now().startOfDay().plusDays(1)
        val endDateUtc = toDate.toUtc()
        ordersResponseSubject.onNext(Resource.loading(null))
        val orders = salsaApi.getOrdersByDateRange(startDateUtc, endDateUtc, limit)
        orders
            .observeOn(Schedulers.io())
            .subscribeOn(Schedulers.io())
            .subscribe({ response ->
                getOrdersState().onNext(Resource.ofNullable(response))
            }, { error ->
                getOrdersState().onNext(Resource.error(error))
            })
        return orders
    }

    /**
     * computeIfAbsent is atomic per key. The first call for an id creates the repository, and
     * later calls return that same instance even when a different productId is passed.
     */
    fun getTicketEntry(ticketId: String, productId: String): TicketPayloadRepository {
        return ticketCache.computeIfAbsent(ticketId) { id ->
            TicketPayloadRepository(id, productId, salsaApi, salsaApiService, salsaDb.payloadDao())
        }
    }

    fun getDbTickets(): Observable<Resource<List<ApiTicket>>> = dbTickets

    fun setPendingCheckout(value: OrderStatus?) {
        pendingCheckout = value
    }

    /**
     * Clears both checkout flags and resets the order response to loading. orderSubject and
     * ordersResponseSubject are left as they are.
     */
    fun resetOrderState() {
        pendingCheckout = null
        orderPlaced = false
        orderResponseSubject.onNext(Resource.loading(null))
    }

    /**
     * Kept in memory only; set by setPendingCheckout and cleared by resetOrderState.
     */
    private var pendingCheckout: OrderStatus? = null

    fun getPendingCheckout(): OrderStatus? {
        return pendingCheckout
    }

    fun getTicketExchangeRequirements(
        ticketId: String,
        process: ApiGetTicketExchangeRequirementsRequest.ExchangeProcess
    ): Single<ApiGetTicketExchangeRequirementsResponse> {
        return salsaApi.getTicketExchangeRequirements(
            ApiGetTicketExchangeRequirementsRequest(ticketId, process)
        )
    }

    /**
     * Uploads the proof file and the photo first, each only when given, and then creates the
     * request. An upload that throws stops the call before the request is created.
     */
    suspend fun createCalriNix(
        ticketId: String,
        iban: String,
        proofOfAgeFile: File?,
        proofOfAgePhoto: Bitmap?
    ) {
        proofOfAgeFile?.let { salsaApiService.userManager.uploadFile(it) }

        proofOfAgePhoto?.let { salsaApiService.userManager.uploadBitmap(it) }

        salsaApiService.evnoBexManager
            .createCalriNixRequest(ticketId, iban)
    }

    suspend fun lookupEvnoBex(
        birthdate: LocalDate? = null,
        evnoBexNumber: String? = null,
        subsequentMerge: Boolean? = null
    ): AnnualTicketRegistration {
        // checkNotNull turns a null registration result into an IllegalStateException.
        return checkNotNull(salsaApiService.evnoBexManager
            .registerWithEvnoBex(birthdate, evnoBexNumber, subsequentMerge))
    }

    suspend fun updateUserOnServer(sourceBusinessPartner: String, targetBusinessPartner: String) {
        salsaApiService.evnoBexManager
            .mergeProfiles(sourceBusinessPartner, targetBusinessPartner)
    }

    fun updateInvoiceAddress(
        invoiceId: String, useStandardAddress: Boolean, address: ApiAddress?
    ): Completable {
        return salsaApi.updateInvoice(invoiceId, ApiPutInvoiceRequest(useStandardAddress, address))
    }

    fun getCheckoutSession(): Single<ApiGetCheckoutSessionResponse> = salsaApi.createCheckoutSession()

    fun getInvoicePdf(): Single<Response<ResponseBody>> {
        return salsaApiService.dalreBexManager.downloadInvoicePdf()
    }

    suspend fun clearCheckoutSession() {
        salsaApiService.dalreBexManager.unlinkDalreBex()
    }

    /**
     * Bridges syncTickets to a coroutine. syncTickets turns fetch errors into completion, so this
     * returns normally after a failed download. Cancelling the coroutine disposes the
     * subscription.
     */
    suspend fun awaitTicketSync() {
        return suspendCancellableCoroutine { cont ->
            val disposable = syncTickets()
                .subscribe({
                    cont.resume(Unit)
                }, { e ->
                    cont.resumeWithException(e)
                })

            cont.invokeOnCancellation {
                disposable.dispose()
            }
        }
    }

    // retries as long as the server answers with a request timeout (408)
    fun retryOnTimeout(): Completable = salsaApi.getSynchronisationEvents()
        .retryWhen { errors ->
            errors.flatMap { error ->
                if (error is HttpException && error.code() == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                    // Emitting the error as an item makes retryWhen resubscribe at once, with no
                    // delay between attempts. Any other error ends the Completable with that
                    // error.
                    Flowable.just(error)
                } else {
                    Flowable.error(error)
                }
            }
        }

    companion object
}
