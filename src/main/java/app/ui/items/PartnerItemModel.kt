/*
 * Epoxy model for one mobility partner row: it shows the title, loads the icon with Glide, wires
 * the click and toggles a divider. Callers set partner, onClick and divider before bind; partner
 * is lateinit and must be set. Because Epoxy reuses views, each bind resets every piece of row
 * state it touches.
 */
package app.ui.items

import app.binding.PartnerItemBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.api.model.base.getImageForDisplay
import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo
import at.upstream.citymobil.common.disableClick
import at.upstream.core.common.ViewUtils
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.util.Locale
import com.bumptech.glide.request.RequestOptions

abstract class PartnerItemModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var binding: PartnerItemBinding

    lateinit var partner: MobilityPartnerInfo

    var onClick: ((MobilityPartnerInfo) -> Unit)? = null

    var divider: Boolean = false

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        // The view binding is rebuilt from the holder's view on every bind, so it always matches
        // the reused view.
        binding = PartnerItemBinding.bind(holder.itemView)
        binding.tvPartnerName.text = partner.title
        binding.tvPartnerName.contentDescription = partner.title.lowercase(Locale.getDefault())
        // The icon is cached on disk, fades in over 300 ms and is center-cropped.
        partner.styling.icons.getImageForDisplay(binding.root.context)?.link?.let { url ->
            com.bumptech.glide.Glide
                .with(binding.root.context)
                .load(url)
                .apply(
                    RequestOptions().diskCacheStrategy(
                        DiskCacheStrategy.ALL
                    )
                )
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .centerCrop()
                .into(binding.ivPartnerIcon)
        } ?: run {
            // Clears any icon or pending load left on a reused view when the partner has no image link to show.
            com.bumptech.glide.Glide.with(binding.root.context).clear(binding.ivPartnerIcon)
            binding.ivPartnerIcon.setImageResource(android.R.color.transparent)
        }
        // Without a handler the row is made unclickable, so a reused view does not keep an earlier
        // listener.
        onClick?.let { clickAction ->
            binding.root.setOnClickListener {
                clickAction.invoke(partner)
            }
        } ?: run {
            binding.root.disableClick()
        }
        // Sets the divider's visibility from divider, which is false unless the caller sets it.
        ViewUtils.setVisible(binding.vItemDivider, divider)
    }
}
