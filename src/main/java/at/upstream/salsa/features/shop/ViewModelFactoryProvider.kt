package at.upstream.salsa.features.shop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

/**
 * ViewModelProvider.Factory provider that delegates to the activity's default ViewModelProvider.Factory.
 */
class ViewModelFactoryProvider(
    private val activity: ComponentActivity
) : () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory {
        // Read on each call, so the factory is fetched when invoked rather than at construction.
        return activity.defaultViewModelProviderFactory
    }
}
