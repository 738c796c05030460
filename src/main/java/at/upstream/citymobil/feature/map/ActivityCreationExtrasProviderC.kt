/*
 * Returns creation extras from the supplied function if any, else the activity's default extras,
 * so activity-scoped ViewModels get matching arguments.
 */
package at.upstream.citymobil.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProviderC(private val function: Function0<CreationExtras>?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
