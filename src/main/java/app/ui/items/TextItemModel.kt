/*
 * Epoxy model for a group heading: each bind rebuilds the binding from the holder's view, then
 * sets the text and its default-locale lowercase content description.
 */
package app.ui.items

import app.binding.MobilityGroupBinding
import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

abstract class TextItemModel() : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var binding: MobilityGroupBinding

    var text: String = ""

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = MobilityGroupBinding.bind(holder.itemView)
        binding .groupName.text = text
        binding.groupName.contentDescription = text.lowercase(Locale.getDefault())
    }
}
