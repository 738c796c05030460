/*
 * Supplies the CreationExtras used when building a view model: a producer that was passed in wins;
 * otherwise the extras come from the lazily resolved owner.
 */
package at.upstream.salsa.features.configurator.students

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras
import kotlin.Lazy

class CreationExtrasSupplier(
    private val extrasProducer: Function0<CreationExtras>?,
    private val viewModelLazy: Lazy<ViewModelStoreOwner>
) : Function0<CreationExtras> {

    override fun invoke(): CreationExtras {
        val producer = extrasProducer
        // The owner is resolved only when no producer was passed. An owner without a default
        // factory yields CreationExtras.Empty.
        return producer?.invoke() ?: viewModelLazy.value.let { owner ->
            (owner as? HasDefaultViewModelProviderFactory)?.defaultViewModelCreationExtras ?: CreationExtras.Empty
        }
    }
}
