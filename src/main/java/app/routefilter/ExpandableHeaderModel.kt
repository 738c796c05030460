/*
 * Epoxy model for a collapsible filter group header showing an icon, a title, a selected/total
 * count and a direction arrow. Bind fills the row from the fields and wires a click that asks the
 * ExpandListener for the opposite expanded state. The model never changes expanded itself, so the
 * new state only shows once the caller supplies new models.
 */
package app.routefilter

import android.view.View
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.binding.ArrowRowBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ExpandableHeaderModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    lateinit var headerId: String

    @DrawableRes
    var iconRes: Int = 0

    @StringRes
    var titleRes: Int = 0

    var selectedCount: Int = 0

    var totalCount: Int = 0

    lateinit var expandListener: ExpandListener

    var expanded: Boolean = false

    var enabled: Boolean = true

    var dividerVisible: Boolean = true

    lateinit var binding: ArrowRowBinding

    private fun onHeaderClick(view: View) {
        expandListener.onExpandClicked(headerId, expanded.not())
    }

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)

        binding = ArrowRowBinding.bind(holder.itemView)

        binding.ivIcon.setImageResource(iconRes)
        binding.tvTitle.setText(titleRes)
        binding.tvCount.text = "$selectedCount / $totalCount"
        // The arrow sits at 0° when open and is turned 180° when closed.
        binding.ivArrow.rotation = if (expanded) 0f else 180f

        val descriptionFormat = binding.root.context
            .getString(if (expanded) R.string.accessibility_label_close_group else R.string.accessibility_label_open_group)
        // The format gets title, selected count and total count in that order, so 3 of 7 selected
        // fills it with (title, 3, 7).
        binding.root.contentDescription = String.format(descriptionFormat, binding.tvTitle.text, selectedCount, totalCount)

        binding.root.setOnClickListener(::onHeaderClick)
        ViewUtils.setVisible(binding.divider, dividerVisible)
    }
}
