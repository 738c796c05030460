/*
 * Yields ViewModel creation extras from the optional function when given, otherwise the host
 * activity's defaults; invoking needs an attached fragment.
 */
package at.upstream.citymobil.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProviderB(private val function: Function0<CreationExtras>?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
