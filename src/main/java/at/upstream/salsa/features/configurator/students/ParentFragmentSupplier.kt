/*
 * Returns the fragment given at construction on each call, without looking anything up.
 */
package at.upstream.salsa.features.configurator.students

import androidx.fragment.app.Fragment

internal class ParentFragmentSupplier(private val fragment: Fragment) : Function0<Fragment> {
  override fun invoke(): Fragment = fragment
}
