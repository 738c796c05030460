package app.ticket

import androidx.core.view.isGone
import app.ui.binding.LoadingRowBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setContentDescriptionDefault
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * Row with an optional icon, a loading state and an enabled flag. Clicking reports the row's
 * displayed text, not an id.
 */
@EpoxyModelClass(layout = at.upstream.salsa.R.layout.a0)
abstract class SuggestionModel : EpoxyModelWithHolder<ItemViewHolder>() {

    private lateinit var binding: LoadingRowBinding

    @EpoxyAttribute
    var iconRes: Int? = null

    /**
     * DoNotHash leaves the listener out of the model hash, so a new listener instance alone does
     * not count as a model change.
     */
    @EpoxyAttribute(DoNotHash)
    var clickListener: MenuSelectListener? = null

    @EpoxyAttribute
    var loading = false

    @EpoxyAttribute
    var text = ""

    @EpoxyAttribute
    var enabled = true

    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.a0

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = LoadingRowBinding.bind(holder.itemView)
        binding.tvItemName.text = text
        setContentDescriptionDefault(binding.tvItemName)

        // Without an icon resource the logo is removed from layout rather than left blank.
        iconRes?.let {
            binding.ivLogo.setImageResource(it)
            setVisible(binding.ivLogo)
        } ?: run {
            setGone(binding.ivLogo)
        }

        binding.root.isEnabled = enabled

        // Disabled rows get no click handler and are dimmed to 60% alpha.
        if (enabled) {
            binding.root.setOnClickListener {
                // Progress indicator and logo are only shown while the item is loading
                binding.pbLoading.isGone = !loading
                binding.ivLogo.isGone = !loading
                clickListener?.onItemSelected(text)
            }

            binding.tvItemName.alpha = 1f
            binding.ivLogo.alpha = 1f
        } else {
            binding.root.setOnClickListener(null)

            binding.tvItemName.alpha = 0.6f
            binding.ivLogo.alpha = 0.6f
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // Reset on unbind so a recycled view does not keep this model's icon or click handler.
        binding.ivLogo.setImageResource(at.upstream.salsa.resources.R.color.w)
        binding.root.setOnClickListener(null)
    }
}
