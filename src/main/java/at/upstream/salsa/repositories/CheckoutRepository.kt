/*
 * Holds shared checkout state for the shop flow: the selected tab, the products being configured,
 * the ticket group load state, order products, and delivery and invoice addresses with their
 * validity flags. Most of this state sits in BehaviorSubjects, so new subscribers get the latest
 * value at once. productData and orderProducts are plain lists that callers read and change
 * directly. applyPricing writes dates and price options into every product and then signals
 * priceUpdates.
 */
package at.upstream.salsa.repositories

import javax.inject.Inject
import javax.inject.Singleton

import at.upstream.salsa.api.services.entities.offer.ApiTicketGroup
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.util.ShopTab
import io.reactivex.rxjava3.subjects.BehaviorSubject
import io.reactivex.rxjava3.subjects.PublishSubject
import org.threeten.bp.OffsetDateTime

@Singleton
class CheckoutRepository @Inject constructor() {

    val tab = BehaviorSubject.createDefault(ShopTab.Shop)
    val productData: MutableList<ProductData> = ArrayList()

    val ticketGroupState: BehaviorSubject<Resource<ApiTicketGroup>> =
        BehaviorSubject.createDefault(Resource.loading(null))

    val orderProducts: MutableList<ApiOrderProduct> = mutableListOf()

    val deliveryAddress: BehaviorSubject<ApiAddress> = BehaviorSubject.create()

    val deliveryValidity: BehaviorSubject<Boolean> = BehaviorSubject.create()

    val invoiceAddress: BehaviorSubject<ApiAddress> = BehaviorSubject.create()

    val invoiceValidity: BehaviorSubject<Boolean> = BehaviorSubject.create()

    val selectedAddress: BehaviorSubject<ApiAddress> =
        BehaviorSubject.createDefault(ApiAddress.EMPTY)

    /**
     * Recomputed on each read from the first product's order, and null when productData is empty.
     */
    val firstProductDate: OffsetDateTime? get() = productData.firstOrNull()?.order?.validFrom

    val priceUpdates = PublishSubject.create<Unit>()

    /**
     * Only productData and the ticket group state are reset; tab, orderProducts and the address
     * subjects keep their values.
     */
    fun reset() {
        productData.clear()
        ticketGroupState.onNext(Resource.loading(null))
    }

    fun selectTab(tab: ShopTab) {
        this.tab.onNext(tab)
    }

    fun applyPricing(
        validFrom: OffsetDateTime,
        priceOptions: ApiPriceOptions?,
        validTo: OffsetDateTime?
    ) {
        productData.forEach { data ->
            data.order.validFrom = validFrom
            data.order.validTo = validTo
            data.order.priceOptions = priceOptions
        }
        priceUpdates.onNext(Unit)
    }
}
