/*
 * Chooses CreationExtras in three steps: the given provider if any, else the owner's defaults when
 * the owner has a default factory, else CreationExtras.Empty.
 */
package at.upstream.salsa.features.address

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class LazyCreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val owner: Lazy<ViewModelStoreOwner>
) : () -> CreationExtras {
    /**
     * The lazy owner is read only when no provider was given.
     */
    override fun invoke() =
        extrasProvider?.invoke() ?: (owner.value as? HasDefaultViewModelProviderFactory)
            ?.defaultViewModelCreationExtras ?: CreationExtras.Empty
}
