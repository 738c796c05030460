/*
 * Exposes the binding's inflate method as a function value taking inflater, parent and attach
 * flag.
 */
package at.upstream.salsa.features.ordersummary

import android.view.LayoutInflater
import android.view.ViewGroup
import at.upstream.salsa.databinding.SalsaFragmentOrderSummaryBinding

val BindingInflaterFunction: (LayoutInflater, ViewGroup?, Boolean) -> SalsaFragmentOrderSummaryBinding =
    SalsaFragmentOrderSummaryBinding::inflate
