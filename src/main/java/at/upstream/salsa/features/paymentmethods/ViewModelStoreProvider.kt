/*
 * Resolves the lazy owner on the first call and returns its view-model store each time.
 */
package at.upstream.salsa.features.paymentmethods

import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner

class ViewModelStoreProvider(private val owner: Lazy<ViewModelStoreOwner>):() -> ViewModelStore {
    override fun invoke() = owner.value.viewModelStore
}
