/*
 * Supplies view-model creation extras, using the given function's result and falling back to the
 * host activity's default extras.
 */
package at.upstream.salsa.features.configurator

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProvider2(val function: (() -> CreationExtras?)?, val fragment: Fragment): Function0<CreationExtras> {
    override fun invoke(): CreationExtras {
        // The fallback applies when the function is null or returns null; requireActivity throws
        // if the fragment is not attached.
        return function?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
