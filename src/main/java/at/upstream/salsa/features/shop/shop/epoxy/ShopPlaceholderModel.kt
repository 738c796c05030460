package at.upstream.salsa.features.shop.shop.epoxy

import at.upstream.salsa.R
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.models.ItemViewHolder

/**
 * Empty item placed at the start and the end of a category's ticket groups.
 */
@EpoxyModelClass
abstract class ShopPlaceholderModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * This model has no attributes, so instances differ only by id and binding sets nothing beyond
     * inflating the layout.
     */
    override fun getDefaultLayout(): Int = R.layout.item_shop_placeholder
}
