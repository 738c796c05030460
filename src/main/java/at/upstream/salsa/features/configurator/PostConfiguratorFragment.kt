/*
 * Runs a product-order screen: it loads a configurator through configuratorViewModel, then shows
 * either a vertical tariff list or a horizontal time list, plus a quantity field checked against a
 * min/max range. The first entry of shopViewModel.productData holds the selection, and every step
 * reads or writes its order's product and quantity. In edit mode, orderProducts keeps entries from
 * the same configurator so a chosen product can be merged with a matching entry. onConfirm and
 * onSubmit both validate through submitSelection, add the existing quantity, delete the old
 * ticket, then hand off to addToCart or validateAndProceed.
 */
package at.upstream.salsa.features.configurator

import android.os.Bundle
import android.text.Editable
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.offer.pricing.ApiPriceOptions
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.features.configurator.epoxy.ProductTariffController
import at.upstream.salsa.features.configurator.epoxy.ProductTimeController
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import dagger.hilt.android.AndroidEntryPoint
import app.ui.binding.DetailBinding
import app.extensions.nullableAdapter
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import app.orders.copyOrderProduct
import app.base.core.feature.salsa.util.SimpleTextWatcher

@AndroidEntryPoint(BaseConfiguratorFragment::class)
class PostConfiguratorFragment : Hilt_PostConfiguratorFragment(), ProductChangeListener {

    /**
     * Assigned in onCreateView; the text watcher, quantity setup and validation all read it
     * afterwards.
     */
    private lateinit var binding: DetailBinding
    /**
     * Created in onViewCreated, which runs before onResume attaches it, so it is set before first
     * use.
     */
    private lateinit var quantityTextWatcher: SimpleTextWatcher

    /**
     * Stays null unless the configurator type is TIME, so the safe calls on it do nothing for
     * other types.
     */
    private var productTimeController: ProductTimeController? = null
    /**
     * Stays null unless the configurator type is TARIFF.
     */
    private var productTariffController: ProductTariffController? = null
    /**
     * Reset to 1 by initQuantity and narrowed by adjustQuantityLimits; when both limits are 0 the
     * quantity is treated as unavailable.
     */
    private var minQuantity: Int = 0
    private var maxQuantity: Int = 0

    /**
     * Only filled in edit mode, with entries whose configuratorId matches the loaded configurator;
     * otherwise it stays empty and no merging happens.
     */
    private var orderProducts: List<ApiOrderProduct> = emptyList()

    override fun initView(
        configurator: ApiConfigurator,
        orderProduct: ApiOrderProduct?,
        user: ApiUser?,
        priceOptions: List<ApiPriceOptions>
    ) {
        // Must run before the controller and quantity setup below, because both read
        // shopViewModel.productData.
        shopViewModel.initWithOrderProduct(configurator, orderProduct, user, priceOptions, configuratorViewModel.isEdit)
        super.initView(configurator, orderProduct, user, priceOptions)

        initProductController(configurator)
        // Quantity is written to the selected product before setTotalPrice, so the first price
        // uses it.
        initProductQuantity()
        setTotalPrice()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The sub-bindings are handed to fields the parent class declares, so shared header,
        // footer, price and button views use this layout.
        binding = DetailBinding.inflate(inflater, container, false)
        layoutViewShopHeader = binding.imageTextBinding
        layoutViewShopLoadingInfo = binding.footerBinding
        layoutViewTicketPrice = binding.summaryRowBinding
        buttonsBinding = binding.buttonRowBinding
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setOverlayVisible(true)

        // Builds the watcher here; it is only attached in onResume.
        setupQuantityTextWatcher()

        setupLoadingProduct()
    }

    fun setupQuantityTextWatcher() {
        quantityTextWatcher = object : SimpleTextWatcher() {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                val text: String = s.toString()
                // Strips typed line breaks; setText fires this watcher again with clean text, so
                // the second pass stops here.
                if (text.contains("\n")) {
                    val result = text.replace("\n","")
                    binding.inputBinding.editText.setText(result)
                }
            }

            override fun afterTextChanged(s: Editable?) {
                val detailsBinding = binding.inputBinding
                // A blank field counts as 0, which falls outside any range whose minimum is at
                // least 1.
                val quantityInput = s?.toString()?.trim()?.let {
                    if (it.isNotBlank()) {
                        return@let Integer.parseInt(it)
                    }
                    return@let 0
                } ?: 0
                val allowedRange =
                    if (minQuantity == 0 && maxQuantity == 0) {
                        detailsBinding.inputLayout.error = getString(R.string.quantity_unavailable)
                        setTotalPrice()
                        return
                    } else {
                        minQuantity..maxQuantity
                    }
                // For example, with range 1..5, typing 3 stores 3 and reprices, while typing 7
                // shows the range error and forces the price to 0.
                if (quantityInput in allowedRange) {
                    detailsBinding.inputLayout.helperText =
                        getString(R.string.quantity_range_helper, minQuantity, maxQuantity)
                    shopViewModel.productData.firstOrNull()?.order?.quantity = quantityInput
                    setTotalPrice()
                } else {
                    detailsBinding.inputLayout.error =
                        getString(R.string.quantity_range_error, minQuantity, maxQuantity)
                    setTotalPrice(0L)
                }

            }
        }
    }

    private fun setupLoadingProduct() {
        // The observer is called once per emitted Resource; any result other than success shows a
        // snackbar, and the progress indicator is hidden in both cases.
        val observable = configuratorViewModel.loadConfigurator().observeOn(AndroidSchedulers.mainThread())
        val disposable = observable
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { res ->
                when (res) {
                    is Resource.SuccessResource -> {
                        val configurator = res.value
                        if (configuratorViewModel.isEdit) {
                            // Keeps only this configurator's entries, each passed through
                            // copyOrderProduct, for later lookups by product id.
                            orderProducts = shopViewModel.orderProductsSubject.value
                                ?.value
                                ?.filter {
                                    it.configuratorId == configurator.id
                                }
                                ?.map { it.copyOrderProduct() }
                                ?.toMutableList()
                                ?: emptyList()
                        }
                        val orderProduct = shopViewModel.orderProductSubject.value?.value
                        val productId = orderProduct?.product?.id
                        // Looks up the cart entry for the product of the order currently held in
                        // orderProductSubject.
                        initView(configurator, getProductOrDefault(productId))
                    }
                    else -> {
                        showSnackbar(getString(R.string.u1))
                    }
                }
                setProgressVisible(false)
            }

        // Added to viewDisposables, so the subscription ends with the view's disposables.
        viewDisposables += disposable
    }

    // MARK: - Init UI

    fun initProductController(configurator: ApiConfigurator) {
        val binding = binding

        val ticketPriceBinding = binding.listBinding2

        // The two type checks are independent; a type that is neither TARIFF nor TIME hides the
        // tariff list, the time list and the pair view.
        if (configurator.type == ApiConfigurator.ConfiguratorType.TARIFF) {
            productTariffController = ProductTariffController(this)
            ticketPriceBinding.recyclerView.layoutManager =
                LinearLayoutManager(requireContext(), RecyclerView.VERTICAL, false)

            ticketPriceBinding.recyclerView.nullableAdapter = productTariffController?.adapter

            val product = shopViewModel.productData.firstOrNull()
            // The tariff list becomes visible only when productData has an entry to configure.
            product?.let {
                productTariffController?.setProductConfig(configurator.products, it)
                ticketPriceBinding.root.setVisible()
            }
        } else {
            ticketPriceBinding.root.setGone()
        }

        if (configurator.type == ApiConfigurator.ConfiguratorType.TIME) {
            val apiProduct = shopViewModel.productData
            productTimeController = ProductTimeController(configurator, apiProduct, this)
            val productBinding = binding.recyclerListBinding
            productBinding.recyclerView.apply {
                layoutManager =
                    LinearLayoutManager(requireContext(), RecyclerView.HORIZONTAL, false)
                setHasFixedSize(true)
                isNestedScrollingEnabled = false
                nullableAdapter = productTimeController?.adapter
                // Asks the time controller to build its models once the adapter is attached.
                refreshControllers()
            }
            productBinding.root.setVisible()
            binding.viewPairBinding.root.setVisible()
        } else {
            binding.recyclerListBinding.root.setGone()
            binding.viewPairBinding.root.setGone()
        }
    }

    fun initProductQuantity() {
        val binding = binding
        val numberSelectionQuantity = binding.inputBinding
        initQuantity()
        // Limits typing to the digit count of maxQuantity; for max 12 that is two digits, so 99
        // can be typed but fails the range check.
        numberSelectionQuantity.editText.setFilters(
            arrayOf(
                InputFilter.LengthFilter(
                    maxQuantity.toString().length
                )
            )
        )

        // Editing resumes from the existing cart entry's quantity, or minQuantity if none is
        // found; a new order starts at 1.
        val updateQuantity = if (configuratorViewModel.isEdit) {
            val orderProduct = getProductOrDefault()
            orderProduct?.quantity ?: minQuantity
        } else {
            1
        }

        // Writes the quantity to the selection as well as to the field, so the price computed in
        // initView uses it.
        shopViewModel.productData.firstOrNull()?.order?.quantity = updateQuantity
        numberSelectionQuantity.editText.setText(updateQuantity.toString())
        numberSelectionQuantity.inputLayout.helperText =
            getString(R.string.quantity_range_helper, minQuantity, maxQuantity)

        numberSelectionQuantity.editText.setOnEditorActionListener { view, i, keyEvent ->
            if (i == EditorInfo.IME_ACTION_DONE) {
                view.clearFocus()
            }
            // Returning false leaves the default handling of the action in place after the focus
            // is cleared.
            return@setOnEditorActionListener false
        }
    }

    fun initQuantity() {
        // Both limits restart at 1, so the range is 1..1 whenever no matching cart entry exists.
        minQuantity = 1
        maxQuantity = 1
        val product = getProductOrDefault()
        if (product != null) {
            val orderProduct = shopViewModel.orderProductSubject.value?.value
            if (configuratorViewModel.isEdit) {
                val existingEntry = orderProducts.firstOrNull {
                    product.product?.id == it.product?.id
                }
                // In edit mode limits only shrink for another entry with the same product, not the
                // one being edited, and the product's own entry is then skipped.
                if (existingEntry != null && existingEntry.product?.id != orderProduct?.product?.id) {
                    adjustQuantityLimits(existingEntry)
                }
                return
            }
            adjustQuantityLimits(product)
        }
    }

    /**
     * Recomputes the limits and the length filter for a newly chosen product; the text and stored
     * quantity are left as they are.
     */
    fun resetQuantity() {
        initQuantity()
        binding.inputBinding.editText.setFilters(
            arrayOf(
                InputFilter.LengthFilter(
                    maxQuantity.toString().length
                )
            )
        )
    }

    // Narrows the allowed range by the quantity already ordered for this product
    fun adjustQuantityLimits(orderProduct: ApiOrderProduct) {
        // Traced from 1..1 with an ordered quantity of 1: min becomes 0, then min(0, 0) = 0 and
        // max = min(0, 1) = 0, giving the unavailable state.
        if (orderProduct.quantity == maxQuantity) {
            minQuantity = 0
        } else if (orderProduct.quantity >= minQuantity) {
            minQuantity = 1
        }
        minQuantity = Math.min(maxQuantity - orderProduct.quantity, minQuantity)
        maxQuantity = Math.min(maxQuantity - orderProduct.quantity, maxQuantity)
    }

    /**
     * Re-parses the field rather than trusting the stored quantity, sets the helper or error text,
     * and shows the empty hints when no product is picked.
     */
    private fun submitSelection(): Boolean {
        val nQuantity = binding.inputBinding.editText.text?.trim()?.let {
            if (it.isNotBlank()) {
                return@let Integer.parseInt(it.toString())
            }
            return@let 0
        } ?: 0

        val isValid = nQuantity in minQuantity..maxQuantity

        val selectedOrderProduct = shopViewModel.productData.firstOrNull()?.order
        val hasProductSelected = selectedOrderProduct?.product != null

        binding.recyclerListBinding.emptyText.isVisible = !hasProductSelected
        binding.listBinding2.textView.isVisible = !hasProductSelected

        if (minQuantity == 0 && maxQuantity == 0) {
            binding.inputBinding.inputLayout.error = getString(R.string.quantity_unavailable)
        } else if (isValid) {
            binding.inputBinding.inputLayout.helperText =
                getString(R.string.quantity_range_helper, minQuantity, maxQuantity)
        } else {
            binding.inputBinding.inputLayout.error =
                getString(R.string.quantity_range_error, minQuantity, maxQuantity)
        }

        // Both a quantity within range and a selected product are needed to go on.
        return (isValid && hasProductSelected)
    }

    /**
     * Returns the first entry in orderProductsSubject whose product id matches; a null id matches
     * an entry with no product id, and an empty subject gives null.
     */
    fun getProductOrDefault(productId: String? = null): ApiOrderProduct? {
        val embeddedProductId = productId ?: shopViewModel.productData.firstOrNull()?.order?.product?.id
        val orderProduct = shopViewModel.orderProductsSubject.value?.value?.firstOrNull { item ->
            item.product?.id == embeddedProductId
        }
        return orderProduct
    }

    override fun onConfirm(configurator: ApiConfigurator) {
        if (submitSelection()) {
            val selectedProduct = shopViewModel.productData.firstOrNull()?.order
            val currentProduct = shopViewModel.orderProductSubject.value?.value

            val selectedProductId = selectedProduct?.product?.id
            val currentProductId = currentProduct?.product?.id

            // An existing entry only counts when the selected product differs from the one being
            // edited, so re-confirming the same product does not double its quantity.
            val existingEntry = orderProducts.firstOrNull {
                it.product?.id == selectedProductId && selectedProductId != currentProductId
            }
            val existingQuantity = existingEntry?.quantity ?: 0
            val selectedQuantity = shopViewModel.productData.firstOrNull()?.order?.quantity ?: 0

            // For example, 2 already ordered plus 3 selected stores 5.
            selectedProduct?.quantity = (existingQuantity + selectedQuantity)

            // Unlike the lookup above, this one matches regardless of the edited product, so the
            // old entry is deleted before the merged one is added.
            val selectedEntry = orderProducts.firstOrNull {
                it.product?.id == selectedProductId
            }
            selectedEntry?.let { shopViewModel.deleteTicket(it.id) }

            addToCart(configurator)
        }
    }

    override fun onSubmit(configurator: ApiConfigurator) {
        view?.let { it.hideKeyboard() }
        view?.clearFocus()
        if (submitSelection()) {
            // The quantity of the cart entry for the selected product is added to the new one,
            // e.g. 1 plus 2 gives 3, and that entry is then deleted so only the merged order
            // remains.
            val currentQuantity = getProductOrDefault()?.quantity ?: 0
            val selectedQuantity = shopViewModel.productData.firstOrNull()?.order?.quantity ?: 0

            shopViewModel.productData.firstOrNull()?.order?.quantity =
                (currentQuantity + selectedQuantity)

            getProductOrDefault()?.let { shopViewModel.deleteTicket(it.id) }

            validateAndProceed(configurator, false)
        }
    }

    /**
     * Keeps the typed quantity but re-prices, recomputes the limits for the new product and
     * re-validates, so a now-invalid amount shows an error at once.
     */
    override fun onProductChanged(product: ApiProduct) {
        view?.let { it.hideKeyboard() }
        view?.clearFocus()

        shopViewModel.productData.firstOrNull()?.order?.product = product
        refreshControllers()
        setTotalPrice()
        resetQuantity()
        submitSelection()
    }

    fun refreshControllers() {
        // Each call adds another subscription to viewDisposables; errors are ignored because a
        // null result falls through to the empty branch.
        configuratorViewModel.observeConfigurator()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { res, err ->
                when (res?.value?.type) {
                    ApiConfigurator.ConfiguratorType.TARIFF -> {
                        productTariffController?.requestModelBuild()
                    }
                    ApiConfigurator.ConfiguratorType.TIME -> {
                        productTimeController?.requestModelBuild()
                    }
                    else -> {}
                }
            }.addTo(viewDisposables)
    }

    override fun onPause() {
        super.onPause()
        val numberSelectionQuantity = binding.inputBinding
        // Detached while paused, so text set while the fragment is not resumed bypasses
        // validation, and each onResume attaches the watcher only once.
        numberSelectionQuantity.editText.removeTextChangedListener(quantityTextWatcher)
    }

    override fun onResume() {
        super.onResume()
        val numberSelectionQuantity = binding.inputBinding
        numberSelectionQuantity.editText.addTextChangedListener(quantityTextWatcher)
    }

}
