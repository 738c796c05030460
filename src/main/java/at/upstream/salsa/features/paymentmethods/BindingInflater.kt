/*
 * A reusable inflater function that creates the edit-IBAN view binding, passing the inflater,
 * optional parent and attach flag unchanged to the generated inflate.
 */
package at.upstream.salsa.features.paymentmethods

import android.view.LayoutInflater
import android.view.ViewGroup
import at.upstream.salsa.databinding.SalsaFragmentEditIbanBinding

object BindingInflater : (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentEditIbanBinding {
    override fun invoke(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean) =
        SalsaFragmentEditIbanBinding.inflate(inflater, parent, attachToParent)
}
