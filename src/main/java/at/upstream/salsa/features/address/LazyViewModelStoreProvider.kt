/*
 * Returns the ViewModelStore of an owner resolved lazily, so the owner is obtained on the first
 * call.
 */
package at.upstream.salsa.features.address

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class LazyViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) :
    () -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
