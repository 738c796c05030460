package at.upstream.citymobil.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Returns the host activity's default ViewModel factory when invoked, so it must run only while
 * the fragment is attached.
 */
class ActivityViewModelFactoryProviderB(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
