/*
 * Returns the activity's default ViewModelProvider.Factory, deferring that lookup until it is
 * invoked.
 */
package at.upstream.search

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelProvider
import kotlin.jvm.functions.Function0

class BaseSearchActivityViewModelFactoryProvider(private val activity: ComponentActivity) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return activity.defaultViewModelProviderFactory
    }
}
