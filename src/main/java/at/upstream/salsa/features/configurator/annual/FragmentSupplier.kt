/*
 * Wraps a fixed fragment as a no-argument function that returns that same instance on every call.
 */
package at.upstream.salsa.features.configurator.annual

import androidx.fragment.app.Fragment

class FragmentSupplier(
    private val fragment: Fragment,
) : Function0<Fragment> {

    override fun invoke(): Fragment = fragment
}
