/*
 * Epoxy model for one clickable text row. bind puts text into the layout's root TextView and
 * attaches a listener that calls onClick, and unbind removes that listener.
 */
package app.ticket

import app.ui.binding.TextViewBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.R
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.b0)
abstract class ActionItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    /**
     * Set in bind, so unbind must only run after bind.
     */
    private lateinit var binding: TextViewBinding

    @EpoxyAttribute
    var text: String = ""

    /**
     * onClick is left out of the model's hash, so passing a new lambda alone does not mark the
     * model as changed.
     */
    @EpoxyAttribute(DoNotHash)
    var onClick: () -> Unit = {}

    override fun getDefaultLayout(): Int = R.layout.b0

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TextViewBinding.bind(holder.itemView)
        binding.root.text = text
        binding.root.setOnClickListener { onClick() }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.root.setOnClickListener(null)
    }
}
