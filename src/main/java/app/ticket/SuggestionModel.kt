/*
 * Epoxy model for a row with a label, an optional icon and a progress bar. bind sets the label and
 * its content description, and shows the icon only when iconRes is set. An enabled row gets a
 * listener that updates progress and icon visibility before reporting the label to clickListener.
 * A disabled row has no listener and is dimmed to 0.6 alpha. unbind resets the icon and clears the
 * listener.
 */
package app.ticket

import androidx.core.view.isGone
import app.ui.binding.LoadingRowBinding
import app.ui.models.ItemViewHolder
import at.upstream.salsa.resources.R
import at.upstream.salsa.util.setContentDescriptionFromText
import at.upstream.salsa.util.setGone
import at.upstream.salsa.util.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyAttribute.Option.DoNotHash
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = at.upstream.salsa.R.layout.a0)
abstract class SuggestionModel : EpoxyModelWithHolder<ItemViewHolder>() {

    private lateinit var binding: LoadingRowBinding

    @EpoxyAttribute
    var iconRes: Int? = null

    @EpoxyAttribute(DoNotHash)
    var clickListener: MenuSelectListener? = null

    /**
     * The getter is exposed to Java as isLoading instead of getLoading.
     */
    @EpoxyAttribute
    @get:JvmName("isLoading") var loading = false

    @EpoxyAttribute
    var text = ""

    @EpoxyAttribute
    @get:JvmName("isEnabled") var enabled = true

    override fun getDefaultLayout(): Int = at.upstream.salsa.R.layout.a0

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = LoadingRowBinding.bind(holder.itemView)
        binding.label.text = text
        binding.label.setContentDescriptionFromText()

        // With iconRes null, the icon is hidden and takes no space.
        iconRes?.let {
            binding.icon.setImageResource(it)
            binding.icon.setVisible()
        } ?: run {
            binding.icon.setGone()
        }

        binding.root.isEnabled = enabled

        if (enabled) {
            // Visibility is recomputed only when the row is tapped, from the model's values at
            // that moment.
            binding.root.setOnClickListener {
                // Progress indicator is only shown while the item is loading; the logo follows the icon resource
                binding.progressBar.isGone = !loading
                binding.icon.isGone = iconRes == null
                clickListener?.onItemSelected(text)
            }

            binding.label.alpha = 1f
            binding.icon.alpha = 1f
        } else {
            // The listener is cleared so that a disabled row recycled from an enabled one does not
            // keep the old listener.
            binding.root.setOnClickListener(null)

            binding.label.alpha = 0.6f
            binding.icon.alpha = 0.6f
        }
    }

    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        binding.icon.setImageResource(at.upstream.salsa.resources.R.color.w)
        // The listener is dropped so the recycled view no longer calls this model's clickListener.
        binding.root.setOnClickListener(null)
    }
}
