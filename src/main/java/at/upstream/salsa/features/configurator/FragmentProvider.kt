/*
 * Wraps a fixed fragment as a function that returns that same instance on every call.
 */
package at.upstream.salsa.features.configurator

import androidx.fragment.app.Fragment

internal class FragmentProvider(private val fragment: Fragment) : Function0<Fragment> {
    override fun invoke(): Fragment {
        return fragment
    }
}
