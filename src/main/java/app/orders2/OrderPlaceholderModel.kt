package app.orders2

import app.ui.models.ItemViewHolder
import at.upstream.salsa.R
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * This model has no fields; getDefaultLayout() only returns the layout to inflate.
 */
abstract class OrderPlaceholderModel : EpoxyModelWithHolder<ItemViewHolder>() {
    override fun getDefaultLayout(): Int = R.layout.z0
}
