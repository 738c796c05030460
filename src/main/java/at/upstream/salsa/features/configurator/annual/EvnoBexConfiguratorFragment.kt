package at.upstream.salsa.features.configurator.annual

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.viewModels
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.databinding.SalsaPartialPaymentVariantBinding
import at.upstream.salsa.features.configurator.BaseProductConfiguratorFragment
import at.upstream.salsa.features.configurator.ProductData
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.util.setVisible
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.Disposable
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import java.net.HttpURLConnection

/**
 * The annual ticket's configurator: the product configurator's form with a start date and a payment variant
 * (paid at once in advance, by monthly or by yearly direct debit). The price shown and put into the cart is the
 * chosen variant's price for the chosen start date; the server checks that the user may order it before it goes on.
 */
@AndroidEntryPoint(BaseProductConfiguratorFragment::class)
class EvnoBexConfiguratorFragment : Hilt_EvnoBexConfiguratorFragment() {

    enum class FragmentType {
        CONFIGURATOR
    }

    enum class PaymentVariant {
        ADVANCE_PAYMENT,
        MONTHLY_SUBSCRIPTION,
        YEARLY_SUBSCRIPTION,
        EMPTY
    }

    internal val viewModel: EvnoBexViewModel by viewModels()

    private lateinit var paymentBinding: SalsaPartialPaymentVariantBinding
    private val paymentVariantSubject = BehaviorSubject.createDefault(PaymentVariant.EMPTY)

    /** Emits when a start date is chosen, so that the price is looked up again. */
    private val validitySubject = BehaviorSubject.createDefault(Unit)

    /** The price lookup in flight for the latest selection. */
    private var priceLookup: Disposable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = super.onCreateView(inflater, container, savedInstanceState)
        // The payment variant follows the start date in the configurator's form.
        val form = binding.bookingSection.root.parent as ViewGroup
        paymentBinding = SalsaPartialPaymentVariantBinding.inflate(inflater, form, false)
        form.addView(paymentBinding.root, form.indexOfChild(binding.bookingSection.root) + 1)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        paymentBinding.radioFirst.setOnClickListener { paymentVariantSubject.onNext(PaymentVariant.ADVANCE_PAYMENT) }
        paymentBinding.radioSecond.setOnClickListener { paymentVariantSubject.onNext(PaymentVariant.MONTHLY_SUBSCRIPTION) }
        paymentBinding.radioThird.setOnClickListener { paymentVariantSubject.onNext(PaymentVariant.YEARLY_SUBSCRIPTION) }
        paymentVariantSubject.subscribe(PaymentOptionBinder<Unit>(paymentBinding)).addTo(viewDisposables)

        // Each change of variant, product, start date or price options looks the variant's price up again.
        Observable.combineLatest<PaymentVariant, ProductData, Unit, Resource<List<ApiPriceOptions>>, Any>(
            paymentVariantSubject,
            viewModel.productDataSubject,
            validitySubject,
            configuratorViewModel.loadPriceOptions(),
            PriceCombiner
        ).observeOn(AndroidSchedulers.mainThread())
            .subscribe { combined ->
                @Suppress("UNCHECKED_CAST")
                val selection = combined as Pair<PaymentVariant, ProductData>
                val (variant, productData) = selection
                priceLookup?.let { viewDisposables.remove(it) }
                priceLookup = loadPriceOptionsFor(productData.order.product?.id ?: "")
                    .map(PriceMatcher<Unit, Unit>(variant, productData))
                    .subscribe(PriceSubscriber<Unit>(this, variant, productData))
                    .addTo(viewDisposables)
            }
            .addTo(viewDisposables)
    }

    override fun initView(
        configurator: ApiConfigurator,
        orderProduct: ApiOrderProduct?,
        user: ApiUser?,
        priceOptions: List<ApiPriceOptions>
    ) {
        super.initView(configurator, orderProduct, user, priceOptions)
        shopViewModel.productData.firstOrNull()?.let { viewModel.productDataSubject.onNext(it) }
    }

    override fun setButtonsBindingHook() {
        validitySubject.onNext(Unit)
    }

    /**
     * Puts the price of the chosen variant (priceSubject) on the order, so that it is the one shown and the one
     * that goes into the cart; without a variant or start date the order has no price. The form puts the product's
     * whole price options back when a product is chosen again, so this runs again before the order goes on.
     */
    fun loadPrices(productData: ProductData) {
        val price = viewModel.priceSubject.value?.second
        productData.order.priceOptions = productData.order.priceOptions?.copy(prices = listOfNotNull(price))
        onValiditySelected()
        setTotalPrice(price?.gross ?: 0L)
    }

    override fun onAdd(configurator: ApiConfigurator) = checkOrderAllowed { super.onAdd(configurator) }

    override fun onSubmit(configurator: ApiConfigurator) = checkOrderAllowed { super.onSubmit(configurator) }

    /** A payment variant must be chosen, and the server must allow an annual ticket from the start date. */
    private fun checkOrderAllowed(proceed: () -> Unit) {
        if (paymentVariantSubject.value == PaymentVariant.EMPTY) {
            paymentBinding.tvPaymentVariantError.setVisible()
            return
        }
        // Without a start date the form's own validation names the empty field.
        val validFrom = shopViewModel.productData.firstOrNull()?.order?.validFrom ?: return proceed()
        val buttons = buttonsBinding ?: return
        buttons.rowProgressButton.loading = true
        viewModel.checkOrderAllowed(validFrom)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ result ->
                buttons.rowProgressButton.loading = false
                if (result == HttpURLConnection.HTTP_NO_CONTENT) {
                    shopViewModel.productData.forEach { loadPrices(it) }
                    proceed()
                } else {
                    showSnackbar(getString(result))
                }
            }, ErrorConsumer<Unit>(buttons))
            .addTo(viewDisposables)
    }
}
