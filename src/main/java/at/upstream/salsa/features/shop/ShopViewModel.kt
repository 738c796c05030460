/*
 * Backs the shop screen by exposing streams held in the checkout, ticket, configurator and user
 * repositories, and by editing the cart's list of product entries, which belongs to the checkout
 * repository and is shared with its other users. initWithOrderProduct and
 * setRecommendationProducts store the price options and fill that list, then applyPriceOptions
 * derives validity dates from those options. addProduct also reads the stored options, so an entry
 * added before either initialiser runs sees an empty list and may get no preselected product.
 * Announcements are fetched from the API into a local subject, and every subscription opened here
 * is disposed in onCleared.
 */
package at.upstream.salsa.features.shop

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.api.services.entities.announcement.ApiGetCurrentAnnouncementResponse
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiDiscount
import at.upstream.salsa.api.services.entities.configurator.ApiPassengerFields
import at.upstream.salsa.api.services.entities.offer.ApiGetGroupedConfiguratorResponse
import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.api.services.entities.user.ApiPassenger
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.features.configurator.PassengerValidator
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.repositories.CheckoutRepository
import at.upstream.salsa.repositories.ConfiguratorRepository2
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.util.ShopTab
import at.upstream.salsa.util.StillInUseException

import date.ageInYears
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.subjects.BehaviorSubject

import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

import retrofit2.Response

import io.reactivex.rxjava3.kotlin.plusAssign

import timber.log.Timber

import validity.ValidityType
import java.net.HttpURLConnection

@HiltViewModel
class ShopViewModel @Inject constructor(
    private val salsaApi: SalsaApi,
    private val ticketRepository: SalsaTicketRepository,
    private val groupedConfiguratorsRepository: ConfiguratorRepository2,
    private val cartRepository: CheckoutRepository,
    private val shopSettings: ShopSettings,
    private val userRepository: UserRepository
) : ViewModel() {
    /**
     * Holds the tickets database subscription and each announcement request; disposed once in
     * onCleared.
     */
    private val disposables = CompositeDisposable()
    /**
     * Seeded from the saved list-style setting; toggleFlag writes both this and the setting, so
     * they stay in step.
     */
    private val flagState = MutableLiveData<Boolean>(shopSettings.useListStyle)
    private val flag: LiveData<Boolean> = flagState

    /**
     * Created with an empty list, so a subscriber receives an empty list at once.
     */
    val productsSubject = BehaviorSubject.createDefault<List<ApiOrderProduct>>(emptyList())

    /**
     * Read through to the checkout repository on every access, so a group pushed by
     * selectTicketGroup is seen by every holder of that repository.
     */
    val ticketGroupSubject: BehaviorSubject<Resource<ApiTicketGroup>>
        get() = cartRepository.ticketGroupState
    val tabSubject: BehaviorSubject<ShopTab>
        get() = cartRepository.tab

    /**
     * checkNotNull narrows each response to a non-null type and throws IllegalStateException for
     * any null it is given, which ends up in the stream's error path.
     */
    val groupedConfigurators: Observable<Resource<ApiGetGroupedConfiguratorResponse>>
        get() = groupedConfiguratorsRepository.configurator.map { resource -> resource.map { response -> checkNotNull(response) } }

    /**
     * Starts stale and is replaced by each emission of the database tickets subscribed in init;
     * only this class can assign it.
     */
    var ticketsResource = Resource.stale<List<ApiTicket>>()
        private set

    val cartEvents get() = cartRepository.priceUpdates

    /**
     * Cache read by applyPriceOptions and addProduct; it stays empty until initWithOrderProduct or
     * setRecommendationProducts assigns it.
     */
    private var priceOptions: List<ApiPriceOptions> = listOf()


    init {
        disposables += ticketRepository.getDbTickets()
            .subscribe { ticketsResource = it }


    }


    /**
     * Asks the repository to reload the grouped configurators.
     */
    fun reloadGroupedConfigurators() {
        groupedConfiguratorsRepository.refresh()
    }

    /**
     * Created without a value, so subscribers get nothing until fetchAnnouncement or
     * clearAnnouncement emits.
     */
    private var announcementSubject = BehaviorSubject.create<Resource<ApiGetCurrentAnnouncementResponse?>>()


    fun initWithOrderProduct(
        configurator: ApiConfigurator,
        orderProduct: ApiOrderProduct?,
        user: ApiUser?,
        priceOptionsList: List<ApiPriceOptions>,
        isEdit: Boolean
    ) {
        this.priceOptions = priceOptionsList

        if (isEdit && orderProduct != null) {
            // False when the edited order has no product, which skips the discount search below.
            val ticketNotPartOfConfigurator = orderProduct.product?.let { product ->
                configurator.products.none { it.id == product.id }
            } ?: false

            var discountList: List<ApiDiscount> = emptyList()
            var discount: ApiDiscount? = null
            var correctId: String? = null
            // The loop keeps running after a match, so if several products list the same discount
            // id, the last one wins; for example an edited product with id d1 found under product
            // p is rebuilt with id p and p's discount list, and d1 is kept as the entry's
            // discount.
            if (ticketNotPartOfConfigurator) {
                // The edited product is not offered directly; find the product that lists it as a discount
                configurator.products.forEach { product ->
                    product.discounts?.forEach { d ->
                        if (d.id == orderProduct.product?.id) {
                            correctId = product.id
                            discountList = product.discounts ?: emptyList()
                            discount = d
                        }
                    }
                }
            }
            // Clears the repository's shared list, so an edit replaces whatever the cart held with
            // exactly one expanded entry.
            productData.clear()
            productData.add(
                ProductData(
                    order = ApiOrderProduct(
                        title = configurator.name,
                        validFrom = orderProduct.validFrom,
                        id = orderProduct.id,
                        passenger = orderProduct.passenger ?: ApiPassenger.EMPTY,
                        product = if (ticketNotPartOfConfigurator) orderProduct.product?.copy(
                            id = correctId,
                            discounts = discountList
                        )
                        else orderProduct.product,
                        priceOptions = orderProduct.priceOptions,
                        recommendations = orderProduct.recommendations
                    ),
                    expanded = true,
                    passengerValidator = PassengerValidator(
                        configurator.requiredPassengerFields ?: ApiPassengerFields()
                    ),
                    discount = discount
                )
            )
        }
        // When nothing was added or the only entry has a blank passenger name, a known user
        // replaces the list with one passenger prefilled from that user. An edit entry built above
        // is kept.
        if (!(isEdit && orderProduct != null) && (productData.isEmpty() || hasSinglePassenger())) {
            if (user != null) {
                productData.clear()
                addProduct(configurator, createPassengerFromUser(user, configurator))
            }
        }
        // Guarantees at least one entry; with no user and an empty list this adds one empty
        // passenger, while a non-edit call on a list with a named passenger keeps the list
        // unchanged.
        if (productData.isEmpty()) {
            addProduct(configurator)
        }
        applyPriceOptions(configurator)
    }

    /**
     * Replaces the whole list with one expanded entry per recommendation, in input order; an empty
     * input leaves the list empty before validity is applied.
     */
    fun setRecommendationProducts(configurator: ApiConfigurator, recommendationProducts: List<ApiOrderProduct>, priceOptions: List<ApiPriceOptions>) {
        this.priceOptions = priceOptions
        productData.clear()
        recommendationProducts.forEach { orderProduct ->
            productData.add(
                ProductData(
                    order = orderProduct,
                    expanded = true,
                    passengerValidator = PassengerValidator(
                        configurator.requiredPassengerFields ?: ApiPassengerFields()
                    )
            )
            )
        }
        applyPriceOptions(configurator)
    }

    fun getFlag(): LiveData<Boolean> = flag

    /**
     * Sends an empty resource and records the current time, which fetchAnnouncement later sends as
     * the last-read time.
     */
    fun clearAnnouncement() {
        announcementSubject.onNext(Resource.ofNullable(null))
        shopSettings.lastReadAnnouncement = System.currentTimeMillis()
    }

    /**
     * The group is published to the shared subject before the configurator load is requested.
     */
    fun selectTicketGroup(group: ApiTicketGroup): Single<ApiConfigurator> {
        ticketGroupSubject.onNext(Resource.ofNullable(group))
        return ticketRepository.loadConfigurator(group.configuratorId)
    }

    /**
     * Each entry is matched to a price option by its product id, falling back to the
     * configurator's first product. Only entries without validFrom are changed, so dates the user
     * picked or that came from an edit are kept, and entries with no matching option or another
     * validity type are left alone.
     */
    fun applyPriceOptions(configurator: ApiConfigurator) {
        for (productData in productData) {
            val firstProduct = productData.order.product
            val selectedProductId = firstProduct?.id ?: configurator.products.firstOrNull()?.id
            val matchingPriceOption = priceOptions.firstOrNull { it.productId == selectedProductId }

            if (matchingPriceOption != null && productData.order.validFrom == null) {


                // Here selectedProductId came from the configurator's first product, and the
                // matched option carries that same id, so the lookup below selects the
                // configurator's first product.
                if (firstProduct?.id == null && configurator.type == ApiConfigurator.ConfiguratorType.TIME && configurator.products.size > 1
                ) {
                    // A time configurator with several products: select the product matching the price option
                    productData.order.product = configurator.products.firstOrNull { it.id == matchingPriceOption.productId }
                }

                when (matchingPriceOption.validityConfigurator?.validityType) {
                    ValidityType.DATE -> {
                        // If validity type is DATE, we set validFrom to the start of the earliest available day
                        val Validity: OffsetDateTime? = matchingPriceOption.validityConfigurator
                            ?.earliest?.withHour(0)?.withMinute(0)?.withSecond(0)?.withNano(0)

                        productData.order.validFrom = Validity
                        productData.order.priceOptions = matchingPriceOption
                    }
                    ValidityType.DATE_TIME -> {
                        // If validity type is DATE_TIME, we set validFrom to the earliest available time
                        productData.order.validFrom =
                            matchingPriceOption.validityConfigurator?.earliest
                        productData.order.priceOptions = matchingPriceOption
                    }
                    ValidityType.DATE_LIST -> {
                        // If validity type is DATE_LIST, we take the range of the first available validity
                        val date = matchingPriceOption.validityConfigurator
                            ?.validities?.firstOrNull()
                        // With no listed validities the entry stays untouched, including its price
                        // option.
                        if (date != null) {
                            productData.order.validFrom = date.validFrom
                            productData.order.validTo = date.validTo
                            productData.order.priceOptions = matchingPriceOption
                        }

                    }

                    else -> {}
                }
            }
        }
    }

    /**
     * Each passenger field is copied from the user only when the configurator marks it required; a
     * configurator without required fields gets an empty passenger.
     */
    fun createPassengerFromUser(user: ApiUser, configurator: ApiConfigurator): ApiPassenger {
        val fields = configurator.requiredPassengerFields
        val passenger = if (fields != null) {
            val age = user.birthdate?.let { ageInYears(it, LocalDate.now()) }
            val product = configurator.products.firstOrNull()
            val ageLimit = product?.ageLimit
            // The birthdate is only prefilled when the user's age fits the first product's age limit
            val birthdate =
                age?.let {
                    // The birthdate is kept only when min ≤ age ≤ max, using 0 and 150 when a
                    // limit is missing; for example age 30 with limits 6 and 26 drops it, and a
                    // configurator without products drops it too.
                    val validatedAge = if (product == null || (ageLimit?.min ?: 0) > it || it > (ageLimit?.max ?: 150)
                        ) {
                        null
                    } else {
                        user.birthdate
                    }
                    validatedAge
                }
            ApiPassenger(
                firstname = if (fields.firstname) user.firstName else null,
                lastname = if (fields.lastname) user.lastName else null,
                birthdate = if (fields.birthdate) birthdate else null,
                zip = if (fields.zip) user.mainAddress?.zip else null,
                city = if (fields.city) user.mainAddress?.city else null,
            )
        } else {
            ApiPassenger()
        }
        return passenger
    }

    fun clearCart() {
        cartRepository.reset()
    }

    fun setTab(tab: ShopTab) {
        cartRepository.selectTab(tab)
    }

    /**
     * A missing value counts as true, so the first toggle yields false; the setting is saved
     * before LiveData is set, and setValue must run on the main thread.
     */
    fun toggleFlag() {
        val newValue = !(flagState.value ?: true)
        shopSettings.useListStyle = newValue
        flagState.value = newValue
    }


    fun saveUserAddress(address: ApiAddress): Single<ApiUser> {
        // Reads only the subject's current value and never waits for a user to load.
        val userResource = userRepository.userSubject.value
        // From now on, userResource can be null, but address is always non null
        val user = userResource?.value
        if (user != null) {
            return userRepository.updateUserOnServer(
                user.copy(mainAddress = address)
            )
        }
        // A missing user is reported through the returned Single instead of being thrown.
        return Single.error(IllegalStateException("user is null"))
    }

    /**
     * Applies the selected validity to the cart/checkout repository.
     */
    fun saveValidity(validFrom: OffsetDateTime, priceOptions: ApiPriceOptions?, validTo: OffsetDateTime? = null) {
        cartRepository.applyPricing(validFrom, priceOptions, validTo)
    }

    /**
     * Stamps every existing entry with the current time, then appends one new entry built by
     * addProduct.
     */
    fun refreshProductTimestamps(configurator: ApiConfigurator) {
        productData.forEach { productData ->
            productData.lastChanged = System.currentTimeMillis()
        }
        addProduct(configurator)
    }

    /**
     * Appends one expanded entry that takes validFrom and recommendations from the first entry, so
     * new passengers share its date.
     */
    fun addProduct(
        configurator: ApiConfigurator,
        passenger: ApiPassenger = ApiPassenger()
    ) {
        val orderProduct = productData.firstOrNull()?.order

        // A product is preselected when the list is empty and options exist, when exactly one
        // option exists, or for TIME configurators; multiSelect reuses the first entry's product.
        // Otherwise, for example with three options on a non-TIME, non-multiSelect configurator
        // and a non-empty list, product and price option stay null.
        val preselectedProduct = if (
            (productData.isEmpty() && priceOptions.isNotEmpty()) ||
            priceOptions.size == 1 || configurator.type == ApiConfigurator.ConfiguratorType.TIME
        ) {
            productData.firstOrNull()?.order?.product ?: configurator.products.firstOrNull()
        } else if (configurator.multiSelect) {
            configurator.products.firstOrNull { it.id == orderProduct?.product?.id }
                ?: configurator.products.firstOrNull()
        } else {
            null
        }

        productData.add(
            ProductData(
                order = ApiOrderProduct(
                    title = configurator.name,
                    product = preselectedProduct,
                    priceOptions = priceOptions.find { preselectedProduct?.id == it.productId },
                    validFrom = orderProduct?.validFrom,
                    passenger = passenger,
                    recommendations = orderProduct?.recommendations ?: emptyList()
                ),
                expanded = true,
                passengerValidator = PassengerValidator(
                    configurator.requiredPassengerFields ?: ApiPassengerFields()
                )
            )
        )

    }

    fun addOrderProductData(configurator: ApiConfigurator, orderProduct: ApiOrderProduct?) {
        // A null order is logged at debug level with a StillInUseException and replaced by an
        // entry that carries only the configurator name.
        val localOrderProduct = orderProduct ?: run {
            Timber.d(StillInUseException())
            ApiOrderProduct(
                title = configurator.name,
            )
        }
        productData.add(
            ProductData(
                order = localOrderProduct,
                passengerValidator = PassengerValidator(
                    configurator.requiredPassengerFields ?: ApiPassengerFields()
                )
            )
        )
    }

    /**
     * The list is owned by the checkout repository, so every add, clear and remove here changes
     * state that other users of the repository see.
     */
    val productData: MutableList<ProductData>
        get() = cartRepository.productData

    fun hasSinglePassenger():Boolean{
        // True only for exactly one entry whose passenger name is blank; a missing passenger makes
        // it false.
        return productData.size == 1 && productData.firstOrNull()?.order?.passenger?.isNameBlank() == true
    }

    val orderProducts get() = cartRepository.orderProducts

    fun deleteTicket(id: String) {
        ticketRepository.deleteTicket(id)
    }

    override fun onCleared() {
        super.onCleared()
        disposables.dispose()
    }

    fun removeProduct(index: Int) {
        productData.removeAt(index)
        // When one entry remains, its timestamp is refreshed so it counts as changed.
        if (productData.size == 1) {
            productData.firstOrNull()?.lastChanged = System.currentTimeMillis()
        }
    }

    val addressSubject get() = cartRepository.deliveryAddress

    val orderProductSubject: BehaviorSubject<Resource<ApiOrderProduct>>
        get() = ticketRepository.getCartItemState()

    val orderProductsSubject: BehaviorSubject<Resource<List<ApiOrderProduct>>>
        get() = ticketRepository.getCartItemsState()

    fun getAnnouncementSubject(): BehaviorSubject<Resource<ApiGetCurrentAnnouncementResponse?>> {
        return announcementSubject
    }


    fun fetchAnnouncement(): Single<Response<ApiGetCurrentAnnouncementResponse>> {
        // Converts the saved last-read milliseconds to a UTC timestamp; a value of 0 becomes the
        // epoch start.
        val date = OffsetDateTime.ofInstant(
            Instant.ofEpochMilli(
                shopSettings.lastReadAnnouncement
            ), ZoneOffset.UTC
        )
        val announcement = salsaApi.getCurrentAnnouncement(date)
        // A status 200 publishes the body, which may be null, any other status publishes an empty
        // resource, and a failure publishes an error resource; the same Single is returned to the
        // caller.
        disposables += announcement.subscribe({ response ->
            if (response.code() == HttpURLConnection.HTTP_OK) {
                announcementSubject.onNext(
                    Resource.ofNullable(response.body())
                )
            } else {
                announcementSubject.onNext(Resource.ofNullable(null))
            }
        }, { e ->
            Timber.d(e)
            announcementSubject.onNext(Resource.error(e, null))
        }
        )
        return announcement
    }

    /**
     * These getters read the named repository property on every access, under names that differ
     * from the repository's own, for example loadingSubject returns invoiceValidity.
     */
    val billingAddressSubject get() = cartRepository.invoiceAddress
    val validityDate get() = cartRepository.firstProductDate
    val deliveryAddressSubject get() = cartRepository.selectedAddress
    val availableSubject get() = cartRepository.deliveryValidity
    val loadingSubject get() = cartRepository.invoiceValidity
}
