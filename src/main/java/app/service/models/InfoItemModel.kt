/*
 * Epoxy model for one info row. Each bind copies the title, info, additional info, description and
 * their content descriptions into the row's views. It hides empty optional texts, shows or hides
 * the divider, and sets the icon and its click handler.
 */
package app.service.models

import androidx.annotation.DrawableRes
import app.binding.InfoRowBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.core.common.hideIfEmpty
import at.upstream.core.common.setVisible
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelClass
import com.airbnb.epoxy.EpoxyModelWithHolder

@EpoxyModelClass
abstract class InfoItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {
    private lateinit var binding: InfoRowBinding

    /**
     * Stays 0 unless a drawable is set; bind passes it to setImageResource unchanged.
     */
    @EpoxyAttribute
    @DrawableRes
    @set:JvmName("updateIcon")
    var iconRes: Int = 0

    @EpoxyAttribute
    @set:JvmName("updateTitle")
    lateinit var title: String

    @EpoxyAttribute
    @set:JvmName("updateInfo")
    var info: String? = null

    @EpoxyAttribute
    @set:JvmName("updateAdditionalInfo")
    var additionalInfo: String = ""

    @EpoxyAttribute
    @set:JvmName("updateDescription")
    var description: String = ""

    @EpoxyAttribute
    @set:JvmName("updateInfoContentDescription")
    var contentDescription: String? = null

    @EpoxyAttribute
    var additionalInfoContentDescription: String? = null

    @EpoxyAttribute
    @set:JvmName("updateShowDivider")
    var showDivider: Boolean = true

    /**
     * Like title, this must be set before binding; reading an unset lateinit throws
     * UninitializedPropertyAccessException.
     */
    @EpoxyAttribute
    @set:JvmName("updateClickHandler")
    lateinit var onClick: (Any) -> Unit

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        // binding is replaced on every bind, so it always points at the views of the holder now
        // being bound.
        binding = InfoRowBinding.bind(holder.itemView)
        binding.tvTitle.text = title
        // info may be null, which leaves tvInfo with no text but still visible.
        binding.tvInfo.text = info
        binding.tvAdditionalInfo.text = additionalInfo
        binding.tvDescription.text = description
        binding.tvInfo.contentDescription = contentDescription
        binding.tvAdditionalInfo.contentDescription = additionalInfoContentDescription

        // Only the additional info and description views are hidden when empty. An empty title or
        // info keeps its view shown.
        binding.tvAdditionalInfo.hideIfEmpty()
        binding.tvDescription.hideIfEmpty()
        binding.horizontalDivider.setVisible(showDivider)
        binding.ivIcon.setImageResource(iconRes)
        // The handler goes on the icon only, not the whole row, and receives the clicked view as
        // its argument.
        binding.ivIcon.setOnClickListener(onClick)
    }
}
