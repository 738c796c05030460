/*
 * Epoxy model that shows one country label in the item_country layout and sends taps to a
 * callback; bind sets the text and click listener on the holder's view, and unbind clears the
 * listener.
 */
package at.upstream.salsa.base.dialog.countryselection

import at.upstream.salsa.R
import app.ui.binding.TextViewBinding
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.ui.models.ItemViewHolder

abstract class CountryItemModel : EpoxyModelWithHolder<ItemViewHolder>() {

    @EpoxyAttribute
    var label: String = ""

    /**
     * Left out of the hash, so a new lambda alone does not make Epoxy rebind the item.
     */
    @EpoxyAttribute(EpoxyAttribute.Option.DoNotHash)
    var onClick: () -> Unit = {}

    lateinit var binding: TextViewBinding

    override fun getDefaultLayout(): Int {
        return R.layout.item_country
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = TextViewBinding.bind(holder.itemView)
        binding.root.text = label
        binding.root.setOnClickListener { onClick() }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.root.setOnClickListener(null)
    }
}
