/*
 * Supplies ViewModel creation extras, preferring the given function's result and falling back to
 * the host activity's default extras.
 */
package at.upstream.citymobil.feature.map

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProviderA(private val function: Function0<CreationExtras>?, private val fragment: Fragment) : Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        return function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
