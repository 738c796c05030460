/*
 * A zero-argument singleton factory; each invocation returns the result of
 * RouteDetailTopFragment.newInstance, typed as a plain Fragment.
 */
package at.upstream.citymobil.feature.home

import androidx.fragment.app.Fragment
import at.upstream.citymobil.feature.route.detail.RouteDetailTopFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object RouteDetailTopFragmentSupplier : Lambda<Fragment>(0), Function0<Fragment> {

    public override fun invoke(): Fragment = RouteDetailTopFragment.newInstance()
}
