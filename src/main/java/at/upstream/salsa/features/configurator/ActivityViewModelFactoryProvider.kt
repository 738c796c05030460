/*
 * Returns, on each call, the default ViewModel factory of the fragment's host activity;
 * requireActivity throws if the fragment is not attached.
 */
package at.upstream.salsa.features.configurator

import androidx.fragment.app.Fragment

internal class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    Function0<androidx.lifecycle.ViewModelProvider.Factory> {
    override fun invoke(): androidx.lifecycle.ViewModelProvider.Factory {
        return fragment.requireActivity().defaultViewModelProviderFactory
    }
}
