/*
 * An Epoxy model that draws one context menu row from a ContextMenuItem: the text, ellipsized, an
 * optional icon, and a divider when showDivider is set. bind builds a fresh view binding from the
 * holder's item view each time. unbind clears the icon and the click listener, so a recycled view
 * keeps neither.
 */
package at.upstream.core.ui.contextmenu

import android.view.View
import at.upstream.core.common.hide
import at.upstream.core.common.setEllipsize
import at.upstream.core.common.setVisible
import at.upstream.core.common.show
import at.upstream.core.ui.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder
import databinding.ContextMenuItemBinding
import timber.log.Timber
import app.viewholder.ServiceItemViewHolder

@EpoxyModelClass
abstract class ContextMenuItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    @EpoxyAttribute
    lateinit var item: ContextMenuDialog.ContextMenuItem

    @EpoxyAttribute
    var listener: ContextMenuListener? = null

    @EpoxyAttribute
    var showDivider: Boolean = false

    private lateinit var binding: ContextMenuItemBinding

    override fun getDefaultLayout(): Int = R.layout.c

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)

        binding = ContextMenuItemBinding.bind(holder.itemView)

        binding.tvItemName.text = item.text
        binding.tvItemName.setEllipsize()
        // With a null icon the logo view is hidden, so a reused row shows no stale image.
        item.icon?.let {
            binding.ivLogo.setImageResource(it)
            binding.ivLogo.show()
        } ?: binding.ivLogo.hide()
        binding.divider.setVisible(showDivider)

        binding.root.setOnClickListener(::onViewClicked)
    }

    private fun onViewClicked(view: View) {
        Timber.d("onViewClicked()")
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        binding.ivLogo.setImageResource(android.R.color.transparent)
        holder.itemView.setOnClickListener(null)
    }
}
