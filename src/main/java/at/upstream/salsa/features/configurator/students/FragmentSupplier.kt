/*
 * Returns the same fragment given at construction on every call.
 */
package at.upstream.salsa.features.configurator.students

import androidx.fragment.app.Fragment

internal class FragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
