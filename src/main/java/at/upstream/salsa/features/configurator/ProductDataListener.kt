package at.upstream.salsa.features.configurator

/**
 * Callback that receives a ProductData when it changes; a lambda can implement it.
 */
fun interface ProductDataListener {
    fun onProductDataChanged(productData: ProductData)
}
