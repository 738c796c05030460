package at.upstream.citymobil.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Returns the activity's ViewModelStore on each call, so fragments of one activity share its
 * ViewModels.
 */
class ActivityViewModelStoreProviderC(private val fragment: Fragment) : Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        return fragment.requireActivity().viewModelStore
    }
}
