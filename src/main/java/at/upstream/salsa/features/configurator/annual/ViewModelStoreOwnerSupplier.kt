/*
 * Wraps an owner producer as a function. Each call runs the producer again, and nothing is cached
 * here.
 */
package at.upstream.salsa.features.configurator.annual

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerSupplier(
    private val ownerProducer: () -> ViewModelStoreOwner,
) : Function0<ViewModelStoreOwner> {

    override fun invoke(): ViewModelStoreOwner {
        return ownerProducer()
    }
}
