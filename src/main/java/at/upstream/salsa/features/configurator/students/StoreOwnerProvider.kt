/*
 * Calls the wrapped function on every invocation and returns its owner; this class stores nothing.
 */
package at.upstream.salsa.features.configurator.students

import androidx.lifecycle.ViewModelStoreOwner

internal class StoreOwnerProvider(private val function: () -> ViewModelStoreOwner) : Function0<ViewModelStoreOwner> {
  override fun invoke(): ViewModelStoreOwner = function()
}
