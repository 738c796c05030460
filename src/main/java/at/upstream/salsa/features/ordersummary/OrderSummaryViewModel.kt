/*
 * Gathers the order summary's state from the ticket, checkout, payment and user repositories and
 * the app's payment manager, holding little of its own. The products to order come from the cart,
 * or from the checkout repository when the cart is empty. The screen sets the total;
 * placeOrderRequest then builds the request from the products, the total, the payment and the
 * checkout addresses. The payment's and order's status then pass through the payment repository,
 * where pollingResponse and waitForPaymentCompletion read them. The clear and reset methods empty
 * the repositories once the order is done.
 */
package at.upstream.salsa.features.ordersummary

import androidx.lifecycle.ViewModel
import app.iso.OrderStatus
import app.managers.AppManagers
import app.payment.Card
import app.payment.PaymentOption
import app.payment.PaymentVerification
import app.payment.SelectedPaymentOption
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.order.ApiOrder
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.order.ApiOrderRequest
import at.upstream.salsa.api.services.entities.order.ApiOrderResponse
import at.upstream.salsa.api.services.entities.payment.ApiMinimalPrice
import at.upstream.salsa.api.services.entities.payment.ApiPayment
import at.upstream.salsa.api.services.entities.price.ApiPrice
import at.upstream.salsa.api.services.entities.user.ApiAddress
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.SalsaConfig
import at.upstream.salsa.repositories.CheckoutRepository
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import at.upstream.salsa.util.ShopTab
import dagger.hilt.android.lifecycle.HiltViewModel
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.Single
import java.io.File
import java.util.Optional
import javax.inject.Inject
import kotlinx.coroutines.rx3.rxSingle
import okhttp3.MultipartBody
import payment.PaymentMethod

/**
 * The order summary's state over the shop's repositories: the cart's products and their total,
 * the chosen payment method, the order placed from them and the payment's status.
 */
@HiltViewModel
class OrderSummaryViewModel @Inject constructor(
    private val ticketRepository: SalsaTicketRepository,
    private val checkoutRepository: CheckoutRepository,
    private val paymentRepository: PaymentRepository,
    private val userRepository: UserRepository,
    private val appManagers: AppManagers,
    private val salsaConfig: SalsaConfig,
) : ViewModel() {

    /** The payment of an order placed before the screen was recreated; checked before ordering again. */
    var previousPaymentId: String? = null

    /**
     * Ids of the current checkout, payment and order, set by the screen as the payment proceeds;
     * they live only as long as this view model.
     */
    private var checkoutId: String? = null
    private var paymentId: String? = null
    private var orderId: String? = null
    /**
     * Set by the screen through setTotal; placeOrderRequest sends its amount as the order's price,
     * so it must be set before ordering.
     */
    private var total: PriceInfo = PriceInfo.DEFAULT

    /**
     * Empty when the cart state has no value or no data yet.
     */
    val cartProducts: List<ApiOrderProduct>
        get() = ticketRepository.getCartItemsState().value?.data.orEmpty()

    /** The products a configurator handed to checkout directly, used when the cart is empty. */
    val fallbackProducts: List<ApiOrderProduct>?
        get() = checkoutRepository.orderProducts

    /**
     * An empty cart with two products handed to checkout yields those two, while a cart with one
     * product yields just that one and ignores the checkout products. The result can be null only
     * when the cart is empty.
     */
    fun getOrderProducts(): List<ApiOrderProduct>? = cartProducts.ifEmpty { fallbackProducts }

    /** The products that cannot be ordered as they are. */
    fun filterValidProducts(orderProducts: List<ApiOrderProduct>?): List<ApiOrderProduct> =
        orderProducts.orEmpty().filterNot { it.isValid }

    fun getCurrentUser(): ApiUser? = userRepository.userSubject.value?.data

    fun getTermsUrl(): String = salsaConfig.termsOfServiceUrl

    fun getInvoiceAddress(): Observable<ApiAddress> = checkoutRepository.invoiceAddress

    fun getShipmentAddress(): Observable<ApiAddress> = checkoutRepository.deliveryAddress

    fun requiresShipment(orderProducts: List<ApiOrderProduct>?): Boolean =
        orderProducts.orEmpty().any { it.product?.delivery == ApiProduct.DeliveryType.POSTAL }

    /** A product paid by direct debit (the annual ticket) needs a SEPA mandate. */
    fun requiresSepaDebit(): Boolean =
        getOrderProducts().orEmpty().any { it.price?.paymentMethod == PaymentMethod.SEPA }

    /**
     * Only the first product is checked, so a payment period on a later product is not seen.
     */
    fun hasMonthlyPrice(orderProducts: List<ApiOrderProduct>?): Boolean =
        orderProducts?.firstOrNull()?.price?.paymentPeriod != null

    fun getMonthlyPrice(): ApiPrice? =
        getOrderProducts()?.firstOrNull()?.price?.takeIf { it.paymentPeriod != null }

    fun priceInfo(): PriceInfo = total

    fun setTotal(priceInfo: PriceInfo) {
        total = priceInfo
    }

    // payment method

    fun getSelectedPaymentMethod(): Single<Optional<SelectedPaymentOption>> = paymentRepository.getPaymentMethod()

    fun selectedPaymentMethodUpdates(): Observable<Optional<SelectedPaymentOption>> =
        paymentRepository.observePaymentMethod()

    fun refreshSelectedPaymentOptions(): Completable = paymentRepository.loadPaymentOptions()

    /** The stored payment options; their favourite is chosen without asking. */
    fun automationPaymentResource(): Single<Resource<PaymentVerification>> =
        paymentRepository.getPaymentOptionsState().map { state ->
            state.map { bundle ->
                val favorite = bundle.favoritePaymentOption
                // No favourite, or a favourite missing from the options, gives a null option,
                // which applyAutomaticPaymentOption then skips.
                val option = bundle.paymentOptions.firstOrNull { it.id == favorite?.id }
                PaymentVerification(null, null, null, option, null, null)
            }
        }

    /**
     * Errors are dropped, and the previous selection stays when no favourite option is found.
     */
    fun applyAutomaticPaymentOption() {
        automationPaymentResource()
            .subscribe({ resource -> resource.data?.paymentOption?.let(::setPaymentOption) }, {})
    }

    fun setPaymentOption(paymentOption: PaymentOption) {
        paymentRepository.setPaymentMethod(Optional.of(SelectedPaymentOption.TokenizedPaymentMethod(paymentOption)))
    }

    /**
     * rxSingle starts the suspending tokenization on each subscription, so subscribing twice
     * registers the card twice.
     */
    fun registerPaymentAlias(url: String, card: Card): Single<String> =
        rxSingle { paymentRepository.tokenizeCard(url, card) }

    // order

    fun placeOrderRequest(orderProducts: List<ApiOrderProduct>, payment: ApiPayment) {
        // The currency comes from the first product whose price has one; when none has, EURO_CENT
        // is used.
        val currency = orderProducts.firstNotNullOfOrNull { it.price?.currency } ?: ApiPrice.Currency.EURO_CENT
        // The addresses are the checkout repository's current values; the delivery address is sent
        // only when some product ships by post, and is null otherwise.
        ticketRepository.placeOrder(
            ApiOrderRequest(
                products = orderProducts,
                price = ApiMinimalPrice(total.amount, currency),
                payment = payment,
                billingAddress = checkoutRepository.invoiceAddress.value,
                deliveryAddress = if (requiresShipment(orderProducts)) checkoutRepository.deliveryAddress.value else null
            )
        )
    }

    fun orderResponse(): Observable<Resource<ApiOrderResponse>> = ticketRepository.getOrderResponseState()

    /**
     * Stores the order status in the payment repository's brand configuration store, which
     * pollingResponse and waitForPaymentCompletion read.
     */
    fun setOrderResource(resource: Resource<OrderStatus>) {
        paymentRepository.setBrandConfiguration(resource)
    }

    /** The order's status as the direct debit screen and the order status poll post it. */
    fun pollingResponse(): Observable<Resource<OrderStatus>> = paymentRepository.observeBrandConfiguration()

    fun fetchOrder(orderId: String): Single<ApiOrder> = ticketRepository.loadOrder(orderId)

    fun setCheckoutId(checkoutId: String?) {
        this.checkoutId = checkoutId
    }

    fun getCheckoutId(): String? = checkoutId

    fun setPaymentId(paymentId: String?) {
        this.paymentId = paymentId
        // Every call also updates previousPaymentId, including to null.
        previousPaymentId = paymentId
    }

    fun getPaymentId(): String? = paymentId

    fun setOrderId(orderId: String) {
        this.orderId = orderId
    }

    /**
     * Empty string before setOrderId has been called.
     */
    fun getOrderId(): String = orderId.orEmpty()

    /**
     * Without an image nothing is uploaded and the Completable finishes at once.
     */
    fun uploadMultipart(image: MultipartBody.Part?): Completable =
        image?.let { userRepository.uploadPhoto(it) } ?: Completable.complete()

    /**
     * Uploads when either proof is present, passing the other one as null.
     */
    fun uploadDocuments(proofOfAge: MultipartBody.Part?, proofOfAgePdf: File?): Completable =
        if (proofOfAge == null && proofOfAgePdf == null) Completable.complete()
        else userRepository.uploadProof(proofOfAge, proofOfAgePdf)

    // payment

    /** The payment's verification; the server answers whether it was taken. */
    fun paymentStatus(paymentId: String, saveMethod: Boolean): Single<PaymentVerification> =
        appManagers.paymentManager.persistPaymentOption(paymentId, saveMethod)

    /**
     * Checks the status without saving the payment method.
     */
    fun paymentStatusCheck(paymentId: String): Single<PaymentVerification> = paymentStatus(paymentId, false)

    /**
     * Publishes the verification as the payment resource before completing; the value itself is
     * then dropped.
     */
    fun savePayment(saveMethod: Boolean, paymentId: String): Completable =
        paymentStatus(paymentId, saveMethod)
            .doOnSuccess { setPaymentResource(Resource.ofNullable(it)) }
            .ignoreElement()

    fun setPaymentResource(resource: Resource<PaymentVerification>) {
        paymentRepository.setPaymentResource(resource)
    }

    /** Completes with the order's status once it is known. */
    fun waitForPaymentCompletion(): Single<Resource<OrderStatus>> =
        pollingResponse().filter { it is Resource.SuccessResource }.firstOrError()

    /**
     * Kept as the ticket repository's pending checkout; clearPaymentStatus sets it back to null.
     */
    fun showPaymentStatus(status: OrderStatus?) {
        ticketRepository.setPendingCheckout(status)
    }

    fun clearPaymentStatus() {
        ticketRepository.setPendingCheckout(null)
    }

    /** A new summary starts without the previous order and its status (the status store starts as an error). */
    fun clearPendingOrder() {
        ticketRepository.resetOrderState()
        setOrderResource(Resource.empty())
    }

    // after the order

    fun clearOrder() {
        // Empties both sources of getOrderProducts, so a following summary starts with no
        // products.
        ticketRepository.clearCart()
        checkoutRepository.orderProducts.clear()
    }

    fun clearPaymentState() {
        paymentRepository.resetPaymentState()
    }

    fun clearSelection() {
        ticketRepository.clearCartItemSelection()
    }

    fun clearTickets() {
        checkoutRepository.reset()
    }

    fun setSelectedTab(tab: ShopTab) {
        checkoutRepository.selectTab(tab)
    }

    fun resetNavigation() {
        // Marks in the ticket repository that no order is placed.
        ticketRepository.setOrderPlaced(false)
    }
}
