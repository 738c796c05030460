/*
 * Chooses the ViewModel factory: the owner's default factory when the owner offers one, otherwise
 * the fragment's own default factory.
 */
package at.upstream.salsa.features.configurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.HasDefaultViewModelProviderFactory
import androidx.lifecycle.ViewModelStoreOwner

internal class ViewModelFactoryProvider(
    private val fragment: Fragment,
    private val owner: Lazy<ViewModelStoreOwner>
) : Function0<androidx.lifecycle.ViewModelProvider.Factory> {

    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        // Reading owner.value resolves the Lazy on first use.
        val hasDefaultFactory = owner.value as? HasDefaultViewModelProviderFactory
        return hasDefaultFactory?.defaultViewModelProviderFactory
            ?: fragment.defaultViewModelProviderFactory
    }
}
