/*
 * Epoxy model that shows one optional string as a title row, rebuilding the TitleItemBinding from
 * the holder's item view on every bind.
 */
package app.trafficinfo

import app.binding.TitleItemBinding
import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

abstract class TextLabelModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    @EpoxyAttribute var text: String? = null
    private lateinit var binding: TitleItemBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = TitleItemBinding.bind(holder.itemView)
        // With null text, the title and its content description are cleared.
        if (text == null) {
            binding.tvTitle.text = null
            binding.tvTitle.contentDescription = String()
            return
        }

        binding.tvTitle.text = text
        // The content description is the text lowercased under the default locale, e.g. "Delays"
        // becomes "delays".
        binding.tvTitle.contentDescription = text?.lowercase(Locale.getDefault()) ?: String()
    }
}
