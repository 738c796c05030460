/*
 * Supplies the activity's default ViewModel factory on demand, reading it on each call rather than
 * once at construction.
 */
package at.upstream.citymobil.feature.home

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider

internal class HomeActivityViewModelFactoryProvider(private val activity: ComponentActivity) : () -> ViewModelProvider.Factory {
    override operator fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
