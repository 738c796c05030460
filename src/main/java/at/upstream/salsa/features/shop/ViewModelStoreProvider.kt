package at.upstream.salsa.features.shop

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

/**
 * ViewModelStore provider that delegates to the activity's ViewModelStore.
 */
class ViewModelStoreProvider(
    private val activity: ComponentActivity
) : () -> ViewModelStore {
    override fun invoke(): ViewModelStore {
        // Reading this throws if the activity is not yet attached to its Application.
        return activity.viewModelStore
    }
}
