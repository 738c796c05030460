/*
 * A zero-argument singleton factory; each invocation returns the result of
 * TopInfoBarFragment.newInstance, typed as a plain Fragment.
 */
package at.upstream.citymobil.feature.home

import androidx.fragment.app.Fragment
import at.upstream.citymobil.feature.home.infobar.TopInfoBarFragment
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

object TopInfoBarFragmentSupplier : Lambda<Fragment>(0), Function0<Fragment> {

    public override fun invoke(): Fragment = TopInfoBarFragment.newInstance()
}
