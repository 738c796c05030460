/*
 * Fills a list row from a ServiceItem: it shows the name, sets a lowercased content description,
 * sends the item's key to clickHandler on tap, and shows or hides the divider. serviceItem and
 * clickHandler are lateinit, so both must be set before bind runs.
 */
package app.services2

import app.binding.ServiceItemBinding
import app.services.ServiceItem
import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.ViewUtils
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

abstract class ServiceItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    private lateinit var binding: ServiceItemBinding

    lateinit var serviceItem: ServiceItem
    lateinit var clickHandler: (Int) -> Unit
    var showDivider: Boolean = false

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = ServiceItemBinding.bind(holder.itemView)
        binding.nameText.text = serviceItem.name
        // When the item has no content description, the lowercased name is used instead.
        binding.nameText.contentDescription =
            serviceItem.contentDescription?.lowercase(Locale.getDefault())
                ?: serviceItem.name.lowercase(Locale.getDefault())

        binding.root.setOnClickListener {
            clickHandler(serviceItem.key)
        }
        ViewUtils.setVisible(binding.divider, showDivider)
    }
}
