package app.orders2

import app.ui.models.ItemViewHolder
import at.upstream.salsa.R
import com.airbnb.epoxy.o_2

/**
 * This model has no fields; q() only returns the layout to inflate.
 */
abstract class OrderPlaceholderModel : o_2<ItemViewHolder>() {
    override fun q(): Int = R.layout.z0
}
