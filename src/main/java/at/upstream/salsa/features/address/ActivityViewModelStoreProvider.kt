/*
 * Returns the host activity's ViewModelStore, so view models kept there outlive this fragment;
 * needs an attached fragment.
 */
package at.upstream.salsa.features.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) : () -> ViewModelStore {
    override fun invoke() = fragment.requireActivity().viewModelStore
}
