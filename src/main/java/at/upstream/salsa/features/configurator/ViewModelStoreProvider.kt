/*
 * Returns the ViewModelStore of the lazily resolved owner, resolving the Lazy on the first call
 * and reading the store again on each call.
 */
package at.upstream.salsa.features.configurator

import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>) :
    Function0<androidx.lifecycle.ViewModelStore> {
    override fun invoke(): androidx.lifecycle.ViewModelStore {
        return owner.value.viewModelStore
    }
}
