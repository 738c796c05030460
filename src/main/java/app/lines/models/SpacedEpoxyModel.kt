/*
 * Base Epoxy model that, on each bind, applies its dp margins to the divider view and, when
 * nonzero, an elevation to the item root. Margins and elevation must be set on the model before it
 * is bound.
 */
package app.lines.models

import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import at.upstream.core.common.dpToPx
import app.binding.ItemDividerBinding
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.viewholder.ServiceItemViewHolder

abstract class SpacedEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var binding: ItemDividerBinding

    var marginStart: Int = 0

    var marginEnd: Int = 0

    var marginTop: Int = 0
        private set

    var marginBottom: Int = 0
        private set

    var elevation: Float = 0f

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        // binding is set only here, so reading it before the first bind throws.
        binding = ItemDividerBinding.bind(holder.itemView)
        val params = binding.itemDivider.layoutParams as LinearLayout.LayoutParams
        params.setMargins(
            dpToPx(marginStart), dpToPx(marginTop), dpToPx(marginEnd), dpToPx(marginBottom)
        )
        binding.itemDivider.layoutParams = params
        // With zero elevation, the view's current elevation is left as it is.
        if (elevation != 0f) {
            ViewCompat.setElevation(binding.root, dpToPx(elevation).toFloat())
        }
    }
}
