/*
 * Resolves the CreationExtras for a ViewModel lookup: non-null extras from the optional provider
 * function win; otherwise the owner's default extras are used when it offers them, and
 * CreationExtras.Empty when it does not.
 */
package at.upstream.salsa.features.configurator

import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner
import androidx.lifecycle.viewmodel.CreationExtras

internal class CreationExtrasProvider(
    private val function: Function0<CreationExtras?>?,
    private val owner: Lazy<ViewModelStoreOwner>
) :
    Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        function?.let { provider ->
            provider.invoke()?.let { extras ->
                return extras
            }
        }
        // Reading owner.value forces the Lazy, so the owner is resolved only when the provider is
        // absent or returns null.
        val hasDefaultExtras = owner.value as? HasDefaultViewModelProviderFactory
        return hasDefaultExtras?.defaultViewModelCreationExtras ?: CreationExtras.Empty
    }
}
