/*
 * Returns the ViewModelStore of the lazily resolved owner, which is resolved on the first call
 * rather than at construction.
 */
package at.upstream.salsa.features.configurator.students

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelStoreProvider(private val ownerLazy: Lazy<ViewModelStoreOwner>) : Function0<ViewModelStore> {
  override fun invoke(): ViewModelStore = ownerLazy.value.viewModelStore
}
