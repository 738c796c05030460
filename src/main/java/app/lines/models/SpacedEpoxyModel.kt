package app.lines.models

import android.widget.LinearLayout
import androidx.core.view.ViewCompat
import at.upstream.core.common.dpToPx
import app.binding.ItemDividerBinding
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.viewholder.ServiceItemViewHolder

abstract class SpacedEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var binding: ItemDividerBinding

    var left: Int = 0

    var right: Int = 0

    var top: Int = 0
        private set

    var bottom: Int = 0
        private set

    var elevation: Float = 0f

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = ItemDividerBinding.bind(holder.itemView)
        // The cast requires itemDivider to sit inside a LinearLayout; any other parent throws
        // ClassCastException.
        val params = binding.itemDivider.layoutParams as LinearLayout.LayoutParams
        params.setMargins(
            dpToPx(left), dpToPx(top), dpToPx(right), dpToPx(bottom)
        )
        binding.itemDivider.layoutParams = params
        // A zero value skips the call and leaves the root view's elevation as it is.
        if (elevation != 0f) {
            ViewCompat.setElevation(binding.root, dpToPx(elevation).toFloat())
        }
    }
}
