/*
 * Supplies view-model CreationExtras: the given provider's result when one is passed, otherwise
 * the host activity's defaults, which requires an attached fragment.
 */
package at.upstream.salsa.features.address

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityCreationExtrasProvider(
    private val extrasProvider: (() -> CreationExtras)?,
    private val fragment: Fragment
) : () -> CreationExtras {
    override fun invoke() =
        extrasProvider?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
}
