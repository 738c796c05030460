/*
 * Wraps MapBinding.inflate as a three-argument function value and passes the inflater, parent and
 * attach flag through unchanged.
 */
package at.upstream.citymobil.feature.map

import android.view.LayoutInflater
import android.view.ViewGroup
import app.binding.MapBinding

internal object FragmentMapBindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> MapBinding {

    override fun invoke(view: LayoutInflater, root: ViewGroup?, attachToRoot: Boolean) =
        MapBinding.inflate(view, root, attachToRoot)
}
