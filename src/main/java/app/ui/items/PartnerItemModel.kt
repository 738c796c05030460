package app.ui.items

import androidx.compose.runtime.internal.StabilityInferred
import app.binding.PartnerItemBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.common.disableClick
import at.upstream.core.common.ViewUtils
import com.airbnb.epoxy.EpoxyModelWithHolder
import g8.j_2
import app.image.decode.i_2
import java.util.Locale
import r8.g_2

@StabilityInferred(parameters = 0)
abstract class PartnerItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var binding: PartnerItemBinding

    /**
     * Must be set before binding, because m reads it without any check.
     */
    lateinit var partner: MobilityPartnerInfo

    var onClick: ((MobilityPartnerInfo) -> Unit)? = null

    var divider: Boolean = false

    override fun m(holder: ServiceItemViewHolder) {
        super.m(holder)
        binding = PartnerItemBinding.bind(holder.itemView)
        binding.tvPartnerName.text = partner.title
        binding.tvPartnerName.contentDescription = partner.title.lowercase(Locale.getDefault())
        partner.styling.icons.getImageForDisplay(binding.root.context)?.link?.let { url ->
            com.bumptech.glide.b_2
                .t(binding.root.context)
                .q(url)
                .a(
                    g_2().g(
                        j_2.a
                    )
                )
                .E0(i_2.h(300))
                .c()
                .x0(binding.ivPartnerIcon)
        } ?: run {
            // Clears any icon left on a reused view when the partner has no image link to show.
            binding.ivPartnerIcon.setImageResource(android.R.color.transparent)
        }
        onClick?.let { clickAction ->
            binding.root.setOnClickListener {
                // Reads partner when the click happens, so it sees the property's value at that
                // moment, not at bind time.
                clickAction.invoke(partner)
            }
        } ?: run {
            // Both branches set the click state, so one binding's listener is not left in place
            // for the next.
            binding.root.disableClick()
        }
        ViewUtils.setVisible(binding.vItemDivider, divider)
    }
}
