package at.upstream.salsa.features.configurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

/**
 * Supplies the host activity's ViewModelStore, so view models are shared with the activity instead
 * of scoped to this fragment.
 */
class ViewModelStoreProvider2(val fragment: Fragment): Function0<ViewModelStore> {
    override fun invoke(): ViewModelStore {
        // requireActivity throws if the fragment is not attached.
        return fragment.requireActivity().viewModelStore
    }
}
