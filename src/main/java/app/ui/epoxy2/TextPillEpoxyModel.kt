/*
 * Epoxy model that fills the shared pill layout from text, content description, optional
 * background color, optional icon and click listener that callers set on it. Epoxy generates the
 * concrete subclass from the annotation. text and contentDescription are lateinit, so bind throws
 * if either is unset.
 */
package app.ui.epoxy2

import android.view.View
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.binding.PillBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.goneUnlessInvisible
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass(layout = R.layout.view_section_pill)
abstract class TextPillEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var binding: PillBinding

    lateinit var text: String
    lateinit var contentDescription: String

    @ColorRes
    var backgroundColorRes: Int? = null

    @DrawableRes
    var iconRes: Int? = null

    var clickListener: View.OnClickListener? = null

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        // The binding is rebuilt on every bind because a recycled holder may have shown a
        // different pill before.
        binding = PillBinding.bind(holder.itemView)

        if (text.isNotEmpty()) {
            binding.pillText.text = text
            binding.pillText.visibility = View.VISIBLE
        } else {
            // in case we don't want to display text in the pill but only use other
            // display properties of it
            binding.pillText.goneUnlessInvisible()
        }

        if (contentDescription.isNotEmpty()) {
            binding.pillText.contentDescription = contentDescription
        }

        // A null backgroundColorRes falls back to colorPrimary, and the resource id is resolved to
        // a color int through the view's context.
        binding.rootAlias.setCardBackgroundColor(
            ContextCompat.getColor(
                binding.root.context,
                backgroundColorRes ?: R.color.colorPrimary
            )
        )
        // A null iconRes falls back to ic_ticket_white.
        binding.pillImage.setImageResource(
            iconRes ?: R.drawable.ic_ticket_white
        )
        // Passing a null listener here removes any listener left on the recycled view.
        binding.root.setOnClickListener(clickListener)
    }


}
