/*
 * Shows the shopping cart, a total price and optional product recommendations, and sends the user
 * on to checkout, back to the shop tab or into a configurator. onCreate builds the two epoxy
 * controllers with their click callbacks. onViewCreated attaches their adapters and subscribes to
 * the cart and recommendation streams of CartRecommendationViewModel, adding each subscription to
 * viewDisposables. Cart emissions are validated by the view model before they are rendered.
 * Editing and removing go through a context menu dialog, and products chosen for a configurator
 * are handed over through the activity-scoped ShopViewModel before navigating.
 */
package at.upstream.salsa.features.shop.cart

import at.upstream.salsa.base.ViewBindingFragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.activityViewModels
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.salsa.api.services.entities.configurator.ApiConfigurator.ConfiguratorType
import at.upstream.salsa.api.services.entities.configurator.ApiProduct
import at.upstream.salsa.api.services.entities.configurator.ApiProduct.DeliveryType
import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.base.dialog.ContextMenuDialog
import at.upstream.salsa.base.dialog.ContextMenuDialog.ContextMenuItem
import at.upstream.salsa.base.dialog.SuggestionSelectionDialog
import at.upstream.salsa.databinding.SalsaFragmentShopCartBinding
import at.upstream.salsa.features.shop.ShopFragmentDirections
import at.upstream.salsa.features.shop.ShopViewModel
import at.upstream.salsa.features.shop.cart.epoxy.CartController
import at.upstream.salsa.features.shop.cart.epoxy.RecommendationsController
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.NavigationUtil
import at.upstream.salsa.util.ShopTab
import at.upstream.citymobil.common.SnackbarUtil
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.hideKeyboard
import at.upstream.salsa.util.navigateToDirections
import at.upstream.salsa.util.showInvalidCartItemsDialog
import at.upstream.salsa.util.setVisible
import dagger.hilt.android.AndroidEntryPoint
import app.extensions.nullableAdapter
import pricing.PriceFormatter
import app.db.dao.LastUsedConfigurator
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.addTo
import io.reactivex.rxjava3.schedulers.Schedulers
import api.recommendation.ApiRecommendation
import app.ticket.MenuSelectListener
import app.ticket.Suggestion
import timber.log.Timber
import java.util.Currency
import java.util.LinkedHashSet
import java.util.NoSuchElementException

@AndroidEntryPoint(ViewBindingFragment::class)
internal class ShopCartFragment : Hilt_ShopCartFragment<SalsaFragmentShopCartBinding>() {

    /**
     * Activity-scoped, so the same instance is seen by any fragment of this activity; used here to
     * switch tabs and to pass order products on to the configurator screens.
     */
    private val shopViewModel: ShopViewModel by activityViewModels()
    private val cartViewModel: CartRecommendationViewModel by viewModels()

    private lateinit var cartController: CartController
    private lateinit var recommendationsController: RecommendationsController
    /**
     * Assigned only in onContextMenuRequested; onEditRequested and onRemoveRequested dismiss it,
     * so they must run after a menu has been shown or the lateinit access throws.
     */
    private lateinit var dialog: ContextMenuDialog

    override val bindingInflater: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentShopCartBinding =
        SalsaFragmentShopCartBinding::inflate

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Built once per fragment instance, before onViewCreated attaches its adapter to the list.
        cartController = CartController(createCartCallback())

        // A recommendation without a configurator or without products is ignored. For a TICKET
        // configurator the first product is added directly. Otherwise the user picks one product
        // from a suggestion dialog, the choice is matched back by id, and a product whose
        // displayValidity is null is not added.
        recommendationsController = RecommendationsController { recommendation ->
            val firstProduct = recommendation.configurator?.products?.firstOrNull() ?: return@RecommendationsController
            if (recommendation.configurator!!.type == ConfiguratorType.TICKET) {
                addRecommendation(recommendation, firstProduct)
            } else {
                SuggestionSelectionDialog.newInstance(
                    type = SuggestionSelectionDialog.SuggestionType.PRODUCT,
                    suggestions = recommendation.configurator!!.products.map { Suggestion(text = it.title.orEmpty(), code = it.id.orEmpty()) },
                    onSelected = { selection: Suggestion ->
                        val product = recommendation.configurator!!.products.first { it.id == selection.code }
                        if (product.displayValidity != null) addRecommendation(recommendation, product)
                    },
                ).show(childFragmentManager, SuggestionSelectionDialog::class.java.canonicalName)
            }
        }
    }

    override fun onResume() {
        super.onResume()
        // Clears any spinner left from a Stale emission, for example when coming back from the
        // configurator.
        setLoading(false)
        requireView().hideKeyboard()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.apply {
            list.layoutManager = LinearLayoutManager(requireContext())
            list.nullableAdapter = cartController.adapter

            recommendations.listRecommendations.layoutManager = LinearLayoutManager(requireContext())
            recommendations.listRecommendations.nullableAdapter = recommendationsController.adapter

            // Uses whatever cart value the view model already holds, so a price can show before
            // the stream emits.
            updateTotalPrice()

            summary.ship.setText(R.string.shop_cart_total)
            tvContinueShopping.setOnClickListener { onContinueShoppingClicked() }
            tvGoToCheckout.setOnClickListener { onCheckoutClicked() }
            recommendations.btnHideRecommendations.setOnClickListener { onHideRecommendationsClicked() }
        }

        // An empty value from the last-used-configurator stream becomes null, so recommendations
        // are still loaded without a configurator. An error is only logged and ends this
        // subscription.
        if (cartViewModel.isRecommendationsEnabled()) {
            cartViewModel.observeLastUsedConfigurator()
                .flatMap {
                    val lastUsedConfigurator: LastUsedConfigurator? = try {
                        // throws a NoSuchElementException if the optional does not contain a value
                        it.get()
                    } catch (nothingThere: NoSuchElementException) {
                        null
                    }
                    cartViewModel.loadRecommendations(lastUsedConfigurator)
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showRecommendations(it) }, { Timber.d(it) })
                .addTo(viewDisposables)
        }

        // distinctUntilChanged drops repeated equal resources. A Stale value shows the spinner, an
        // Error shows the generic message, and an Empty value leaves the screen as it is.
        cartViewModel.getCartItems()
            .distinctUntilChanged()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { response ->
                when (response) {
                    is Resource.SuccessResource -> onCartItemsChanged(response.value)
                    is Resource.StaleResource -> setLoading(active = true)
                    is Resource.ErrorResource -> setInfoMessage(information = true, message = getString(R.string.error_generic))
                    is Resource.EmptyResource -> Unit
                }
            }
            .addTo(viewDisposables)
    }

    private fun onContinueShoppingClicked() {
        shopViewModel.tabSubject.onNext(ShopTab.Shop)
    }

    private fun onCheckoutClicked() {
        // The pending products are cleared before validation. setPriceOptions returns the invalid
        // items, and any of them block navigation to checkout.
        shopViewModel.productsSubject.onNext(emptyList())
        val invalidCartItems = cartViewModel.setPriceOptions()
        if (invalidCartItems.isNotEmpty()) {
            showInvalidCartItemsDialog(requireContext(), invalidCartItems)
        } else {
            findNavController().navigateToDirections(ShopFragmentDirections.actionShopToCheckout())
        }
    }

    private fun onHideRecommendationsClicked() {
        // The section is hidden at once instead of waiting for the recommendation stream to emit
        // again.
        binding.recommendations.llRecommendations.setGone()

        cartViewModel.dismissRecommendations()
    }

    private fun createCartCallback(): ProductCallback {
        return object : ProductCallback {
            /**
             * LinkedHashSet keeps insertion order, so the menu lists edit before remove.
             */
            private val menuItems: Set<ContextMenuItem> = LinkedHashSet<ContextMenuItem>().apply {
                add(ContextMenuItem(getString(R.string.edit), R.drawable.ic_edit))
                add(ContextMenuItem(getString(R.string.remove), R.drawable.ic_delete))
            }

            override fun onProductSelected(orderProduct: ApiOrderProduct) = onContextMenuRequested(orderProduct, menuItems)
        }
    }

    private fun onContextMenuRequested(product: ApiOrderProduct, items: Set<ContextMenuItem>) {
        val listener = object : MenuSelectListener {
            override fun onItemSelected(name: String) {
                // The menu reports the chosen item by its label, so a name is matched only if it
                // equals the localized edit or remove string; any other name does nothing.
                when (name) {
                    getString(R.string.edit) -> onEditRequested(product.id)
                    getString(R.string.remove) -> onRemoveRequested(product)
                }
            }
        }

        dialog = ContextMenuDialog.newInstance(items, listener).also { it.show(childFragmentManager, ShopCartFragment::class.java.canonicalName) }
    }

    private fun onEditRequested(orderProductId: String) {
        // Reads the cached cart value. If no item has this id, product is null: updateCartItem
        // receives Resource.ofNullable(null), and navigation takes the non-postal branch with a
        // null configuratorId.
        val product = cartViewModel.getCartItems().value?.value?.firstOrNull { it.id == orderProductId }
        cartViewModel.updateCartItem(Resource.ofNullable(product))
        navigateToConfigurator(product?.product?.delivery, product?.configuratorId, isEdit = true)
        dialog.dismiss()
    }

    private fun onRemoveRequested(orderProduct: ApiOrderProduct) {
        cartViewModel.removeCartItem(orderProduct)
        // The item is removed immediately; the snackbar action restores the same object if the
        // user undoes the removal.
        SnackbarUtil.show(requireView(), R.string.cart_item_removed, { cartViewModel.restoreCartItem(orderProduct) })
        dialog.dismiss()
    }

    private fun onCartItemsChanged(orderProducts: List<ApiOrderProduct>) {
        binding.apply {
            // setOrderProducts returns the items it rejects. If there are any, the list, price and
            // visibility are not updated and the loading state stays as it was.
            val invalidCartItems = cartViewModel.setOrderProducts(orderProducts)
            if (invalidCartItems.isEmpty()) {
                cartController.setProducts(orderProducts)
                updateTotalPrice()
                val showCart = orderProducts.isNotEmpty()
                svCart.visibility = if (showCart) View.VISIBLE else View.GONE
                tvContinueShopping.visibility = if (showCart) View.VISIBLE else View.GONE
                tvGoToCheckout.visibility = if (showCart) View.VISIBLE else View.GONE
                llEmptyTickets.visibility = if (showCart) View.GONE else View.VISIBLE

                setLoading(false)
            } else {
                showInvalidCartItemsDialog(requireContext(), invalidCartItems)
            }
        }
    }

    private fun showRecommendations(recommendations: List<ApiRecommendation>) {
        // Cart size plus passengers must not exceed 20. For example, 15 items and 6 passengers
        // give 21, so the section is hidden, while 14 and 6 give exactly 20 and it is shown.
        // Passengers are counted from the first recommendation only.
        val numberOfProducts = cartViewModel.getCartItems().value?.value?.size ?: 0
        val numberOfPassengers = recommendations.firstOrNull()?.passengers?.size ?: 0
        val maxNumberOfCartItems = 20
        if ((numberOfProducts + numberOfPassengers) > maxNumberOfCartItems || !cartViewModel.isRecommendationsEnabled() || recommendations.isEmpty()) {
            binding.recommendations.llRecommendations.setGone()
        } else {
            binding.recommendations.llRecommendations.setVisible()
            recommendationsController.setRecommendations(recommendations)
        }
    }

    private fun addRecommendation(recommendation: ApiRecommendation, selectedProduct: ApiProduct) {
        val products = cartViewModel.createOrderProducts(recommendation, selectedProduct)
        // A null result from createOrderProducts means nothing happens and no navigation takes
        // place.
        if (products != null) {
            navigateToConfigurator(configuratorId = products.first().configuratorId, products = products)
        }
    }

    /**
     * Turning loading off only hides the progress bar; the info text and annual link keep their
     * visibility.
     */
    private fun setLoading(active: Boolean) {
        binding.info.run {
            progress.visibility = if (active) View.VISIBLE else View.GONE
            if (active) {
                tvInfo.setGone()
                tvLinkAnnual.setGone()
            }
        }
    }

    /**
     * Passing false only hides tvInfo and leaves the progress bar untouched; a null message falls
     * back to the generic error.
     */
    private fun setInfoMessage(information: Boolean, message: String?) {
        binding.info.run {
            tvInfo.visibility = if (information) View.VISIBLE else View.GONE
            if (information) {
                progress.setGone()
                tvInfo.text = message ?: getString(R.string.error_generic)
            }
        }
    }

    private fun updateTotalPrice() {
        binding.summary.run {
            cartViewModel.getCartItems().value?.value?.let { orderProducts ->
                val totalPriceInCurrencyUnit = orderProducts.fold(0L) { acc, product -> acc + (product.price?.gross ?: 0L) * product.quantity }
                if (totalPriceInCurrencyUnit != 0L) {
                    price.text = PriceFormatter().format(totalPriceInCurrencyUnit, Currency.getInstance(orderProducts.firstOrNull()?.price?.currency?.code ?: "EUR"))
                } else {
                    price.text = ""
                }
            }
        }
    }

    /**
     * Products, if any, are published to orderProductsSubject before navigating so the target
     * screen can pick them up. POSTAL delivery opens the postal product screen; any other
     * delivery, including null, uses NavigationUtil.directionsFor with configuratorId and isEdit.
     */
    private fun navigateToConfigurator(delivery: DeliveryType? = DeliveryType.DIGITAL, configuratorId: String? = "", products: List<ApiOrderProduct> = listOf(), isEdit: Boolean = false) {
        if (products.isNotEmpty()) {
            shopViewModel.orderProductsSubject.onNext(Resource.ofNullable(products))
        }
        when (delivery) {
            DeliveryType.POSTAL -> findNavController().navigate(ShopFragmentDirections.actionShopToPostalProduct())
            else -> findNavController().navigate(NavigationUtil.directionsFor(configuratorId, isEdit = isEdit))
        }
    }
}
