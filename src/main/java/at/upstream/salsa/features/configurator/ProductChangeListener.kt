/*
 * Callback notified with the ApiProduct when a product changes.
 */
package at.upstream.salsa.features.configurator

import at.upstream.salsa.api.services.entities.configurator.ApiProduct

interface ProductChangeListener {
    fun onProductChanged(product: ApiProduct)
}
