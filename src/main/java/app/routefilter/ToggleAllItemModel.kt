/*
 * Epoxy model for a row that turns all options of a group on or off. Both the label and the click
 * follow activateAll, and a click also reports the header id to onClick.
 */
package app.routefilter

import android.view.View
import app.binding.ToggleRowBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ToggleAllItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    lateinit var headerId: String

    var activateAll: Boolean = true

    lateinit var onClick: (id: String, activateAll: Boolean) -> Unit

    var dividerVisible: Boolean = true

    lateinit var binding: ToggleRowBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)

        binding = ToggleRowBinding.bind(holder.itemView)
        binding.root.setOnClickListener(::onToggleAllClick)

        // true shows the activate-all text and false the deactivate-all text, which matches the
        // flag that a click sends.
        val toggleStringRes = if (activateAll) {
            R.string.settings_activate_all
        } else {
            R.string.settings_deactivate_all
        }
        binding.toggleText.setText(toggleStringRes)
        ViewUtils.applyDefaultStyle(binding.toggleText)
        ViewUtils.setVisible(binding.divider, dividerVisible)
    }

    private fun onToggleAllClick(view: View) {
        // Sends the flag as bound, not inverted, so a row labelled activate-all reports true.
        onClick(headerId, activateAll)
    }
}
