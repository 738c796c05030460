/*
 * Returns the view model store of the lazily resolved owner, resolving that owner on the first
 * call.
 */
package at.upstream.salsa.features.configurator.annual

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreSupplier(
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<ViewModelStore> {

    override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
