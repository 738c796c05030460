package at.upstream.citymobil.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

/**
 * Provides the host activity's default ViewModel factory on each call; an unattached fragment
 * makes requireActivity throw.
 */
class ActivityViewModelFactoryProviderC(private val fragment: Fragment) : Function0<ViewModelProvider.Factory> {
    override fun invoke(): ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
