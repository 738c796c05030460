/*
 * Returns the same fragment it was built with on every call.
 */
package at.upstream.salsa.features.address

import androidx.fragment.app.Fragment

class FragmentProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke() = fragment
}
