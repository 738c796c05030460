/*
 * Supplies the CreationExtras for a view model lookup. It tries the explicit producer first, then
 * the owner's default extras, and finally an empty set.
 */
package at.upstream.salsa.features.configurator.annual

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasSupplier(
    private val extrasProducer: (() -> CreationExtras)?,
    private val ownerLazy: Lazy<ViewModelStoreOwner>,
) : Function0<CreationExtras> {

    /**
     * ownerLazy.value is resolved only when no producer is given. An owner without a default
     * factory falls back to CreationExtras.Empty.
     */
    override fun invoke(): CreationExtras = extrasProducer?.invoke()
        ?: (ownerLazy.value as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras
        ?: CreationExtras.Empty
}
