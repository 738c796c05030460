/*
 * Supplies view model creation extras: the given function's non-null result first, then the
 * owner's default extras, else the empty extras.
 */
package at.upstream.salsa.features.ordersummary

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider(
    private val function: (() -> CreationExtras)?,
    private val lazy: Lazy<ViewModelStoreOwner>,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        function?.invoke()?.let {
            return it
        }
        // The lazy owner is resolved only when the function is absent or yields null.
        val value = lazy.value
        return (value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
            ?: CreationExtras.Empty
    }
}
