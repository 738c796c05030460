/*
 * An Epoxy model for a single underlined text row that shows the search_google string. bind sends
 * a tap on the row to the listener field, which must be set before the row is tapped. unbind
 * clears that click handler.
 */
package at.upstream.search.epoxy

import android.view.View
import at.upstream.core.common.prepareRoot
import at.upstream.search.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.bindings.UnderlineTextItemBinding
import app.viewholder.ServiceItemViewHolder

abstract class BindingClickModel() : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var listener: View.OnClickListener
    lateinit var binding: UnderlineTextItemBinding

    public override fun getDefaultLayout(): Int = R.layout.underline_text_item
    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = UnderlineTextItemBinding.bind(holder.itemView)
        val binding = binding
        with(binding) {
            underlinedText.text = root.context.getString(R.string.search_google)
            // The lambda reads listener at click time. If the lateinit listener is never assigned,
            // the error is thrown only when the row is tapped.
            root.setOnClickListener { listener.onClick(root) }
            root.prepareRoot()
        }
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        // view binding's root is the view it was bound to, so this clears the handler that bind
        // set on root.
        holder.itemView.setOnClickListener(null)
    }
}
