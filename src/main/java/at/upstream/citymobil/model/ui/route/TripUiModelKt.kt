/*
 * Formats a trip's price as text. A zero price uses the euro format and any other price uses the
 * estimate format. Without price info it returns a no-info string and, when a parent is given,
 * restyles its priceLabel as Caption.
 */
@file:JvmName("TripUiModelKt")

package at.upstream.citymobil.model.ui.route

import android.view.View
import android.widget.TextView
import at.upstream.citymobil.App
import at.wienerlinien.wienmobillab.R

fun TripUiModel.getPriceString(parent: View? = null): String {
    return if (this.priceInfoAvailable) {
        return if (this.price == 0.0) {
            String.format(App.instance.getString(R.string.price_format_eur), this.price)
        } else {
            String.format(App.instance.getString(R.string.route_price_format_estimate), this.price)
        }
    } else {
        parent?.let { view ->
            view.findViewById<TextView>(at.upstream.citymobil.R.id.priceLabel)?.let {
                it.setTextAppearance(view.context, R.style.Caption)
            }
        }
        App.instance.getString(R.string.route_no_priceinformation)
    }
}
