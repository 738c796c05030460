/*
 * When Epoxy binds a holder, shows the optional text as a title: it resolves the text with the
 * view's context, then applies the shared title styling.
 */
package app.ui.text

import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.Text
import at.upstream.core.common.setupTitle
import at.upstream.core.ui.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.TitleItemBinding as TextTitleBinding

/**
 * Model that displays a [Text] as a title.
 */
abstract class TextTitleModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    /** Text model to be displayed */
    var text: Text? = null

    private lateinit var binding: TextTitleBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)

        binding = TextTitleBinding.bind(holder.itemView)
        // A null text sets an empty string, so a recycled view never keeps the previous item's
        // title.
        binding.tvTitle.text = text?.resolve(binding.root.context) ?: ""
        binding.tvTitle.setupTitle()
    }

    override fun getDefaultLayout(): Int = R.layout.title_item
}
