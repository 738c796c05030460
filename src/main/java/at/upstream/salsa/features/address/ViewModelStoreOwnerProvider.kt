/*
 * Delegates each call to the wrapped provider, returning whatever owner it yields.
 */
package at.upstream.salsa.features.address

import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreOwnerProvider(
    private val provider: () -> ViewModelStoreOwner
) : () -> ViewModelStoreOwner {
    override fun invoke() = provider()
}
