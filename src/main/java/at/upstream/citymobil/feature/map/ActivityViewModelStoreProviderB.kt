package at.upstream.citymobil.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Hands out the host activity's ViewModelStore, scoping ViewModels to the activity rather than the
 * fragment.
 */
class ActivityViewModelStoreProviderB(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
