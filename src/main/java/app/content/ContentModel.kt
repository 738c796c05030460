/*
 * Epoxy model that shows one Content entry in a ServiceItemViewHolder row. Its bind method binds
 * the row's views, sets the image and looks up both strings through the view's context.
 */
package app.content

import app.binding.InfoItemBinding
import app.viewholder.ServiceItemViewHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class ContentModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    /**
     * Must be assigned before bind runs, or the lateinit read throws.
     */
    lateinit var content: Content

    lateinit var binding: InfoItemBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = InfoItemBinding.bind(holder.itemView)
        binding.ivInfo.setImageResource(content.image)
        binding.tvTitle.text = binding.root.context.getString(content.title)
        binding.tvDescription.text = binding.root.context.getString(content.description)
    }
}
