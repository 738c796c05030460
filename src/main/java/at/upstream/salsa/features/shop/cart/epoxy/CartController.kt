/*
 * Renders the cart as product rows. setProducts stores the list and requests a rebuild, and
 * buildModels then makes one row per product, each wired to the shared callback.
 */
package at.upstream.salsa.features.shop.cart.epoxy

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct
import at.upstream.salsa.features.shop.cart.ProductCallback
import app.ui.epoxy.CartProductModel
import com.airbnb.epoxy.EpoxyController

/**
 * Epoxy Controller to display [ApiOrderProduct] objects.
 */
class CartController(private val listener: ProductCallback) : EpoxyController() {
    private var cartItems: List<ApiOrderProduct> = emptyList()

    override fun buildModels() {
        // Every row except the last shows a divider; with three products, indexes 0 and 1 get one
        // and index 2 does not.
        cartItems.forEachIndexed { i, product ->
            CartProductModel()
                    .id("cartProduct_${product.id}")
                    .setCartListener(listener)
                    .setOrderProduct(product)
                    .setDividerVisible(i < cartItems.count() - 1)
                    .addTo(this@CartController)
        }
    }

    fun setProducts(products: List<ApiOrderProduct>) {
        cartItems = products
        requestModelBuild()
    }

}
