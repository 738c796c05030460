/*
 * Single-method listener that receives the ApiOrderProduct the user selected.
 */
package at.upstream.salsa.features.shop.cart

import at.upstream.salsa.api.services.entities.order.ApiOrderProduct

interface ProductCallback {
    fun onProductSelected(orderProduct: ApiOrderProduct)
}
