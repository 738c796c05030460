/*
 * Forwards each call to the wrapped provider, adding no caching of the returned owner.
 */
package at.upstream.salsa.features.ordersummary

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val provider: () -> ViewModelStoreOwner,
) : () -> ViewModelStoreOwner {
    override fun invoke(): ViewModelStoreOwner {
        return provider.invoke()
    }
}
