package at.upstream.salsa.features.shop.shop.epoxy

import androidx.annotation.DrawableRes
import androidx.core.view.isGone
import at.upstream.salsa.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.binding.ImageActionBinding
import app.ui.models.ItemViewHolder

/**
 * Model with a label, an optional icon and an action button shown only when a click action is set.
 */
@EpoxyModelClass
abstract class ShopActionModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * This is assigned in bind and read in unbind. Calling unbind before any bind throws
     * UninitializedPropertyAccessException.
     */
    lateinit var binding: ImageActionBinding

    @EpoxyAttribute
    var text: String = ""

    @EpoxyAttribute
    @DrawableRes
    var iconRes: Int? = null

    @EpoxyAttribute
    var onClick: (() -> Unit)? = null

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)

        binding = ImageActionBinding.bind(holder.itemView).apply {
            labelText.text = this@ShopActionModel.text
            // A null iconRes clears whatever image the view already shows.
            iconRes?.let {
                imageView.setImageResource(it)
            } ?: imageView.setImageDrawable(null)
            // The button is hidden, not just disabled, when no action is set.
            actionButton.isGone = onClick == null
            actionButton.setOnClickListener { onClick?.invoke() }
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // The listener is cleared so a recycled view no longer holds the onClick lambda.
        binding.actionButton.setOnClickListener(null)
    }

    override fun getDefaultLayout(): Int = R.layout.item_shop_action
}
