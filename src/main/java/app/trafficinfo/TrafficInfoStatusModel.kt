/*
 * Binds a TrafficInfo as a status row with a category icon, a headline and either a tappable
 * more-info marker or an inline description. The headline is the first non-null of an elevator
 * headline for the category, the detail status and the title. showMoreInfo picks the mode: with
 * it, the description is never inline and the row is clickable only with a listener and a
 * non-blank description; without it, the row is never clickable.
 */
package app.trafficinfo

import app.binding.InfoItemBinding
import listeners.TrafficInfoListener
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.core.common.disable
import at.upstream.core.common.enable
import at.upstream.core.common.enableIf
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder
import java.util.Locale

abstract class TrafficInfoStatusModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    @EpoxyAttribute lateinit var info: TrafficInfo
    @EpoxyAttribute var showMoreInfo: Boolean = false
    @EpoxyAttribute var listener: TrafficInfoListener? = null
    private lateinit var binding: InfoItemBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = InfoItemBinding.bind(holder.itemView)

        val infoIcon = TrafficInfoUtil.getIconResForCategory(info.trafficInfoCategoryId)
        binding.ivInfo.setImageResource(infoIcon)
        binding.ivInfo.enableIf(infoIcon != 0)
        binding.ivInfo.contentDescription = binding.root.context.getString(TrafficInfoUtil.getAccessibilityLabelRes(info.trafficInfoCategoryId))

        // E.g. with no elevator headline and no detail status, a title "Lift out of order" becomes
        // the headline; when all three are null the headline is empty.
        val status = TrafficInfoUtil.getElevatorHeadline(info.trafficInfoCategoryId)
                ?: info.trafficInfoDetails?.attributes?.status
                ?: info.title ?: ""
        binding.tvTitle.text = status
        binding.tvTitle.contentDescription = status.lowercase(Locale.getDefault())

        if (showMoreInfo) {
            binding.tvDescription.disable()
            // A local copy lets the click lambda capture a value already checked for null.
            val listener = this.listener
            if (info.description.isNullOrBlank() || listener == null) {
                binding.root.setOnClickListener(null)
                binding.root.isClickable = false
                binding.ivMoreInfo.disable()
            } else {
                binding.root.setOnClickListener {
                    listener.onTrafficInfoClicked(info.id.toString(), info)
                }
                binding.ivMoreInfo.enable()
            }
        } else {
            binding.root.setOnClickListener(null)
            binding.root.isClickable = false
            binding.ivMoreInfo.disable()
            // Trimmed comparison hides a description that only repeats the headline, e.g. " Closed
            // " against "Closed"; a null description always differs and is shown as empty text.
            if (status.trim() != info.description?.trim()) {
                binding.tvDescription.text = info.description
                binding.tvDescription.contentDescription = info.description?.lowercase(Locale.getDefault())
                binding.tvDescription.enable()
            } else {
                binding.tvDescription.disable()
            }
        }
    }

    /**
     * Uses the binding set by the preceding bind, resetting texts and disabling the icons.
     */
    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        binding.ivInfo.disable()
        binding.tvTitle.text = ""
        binding.tvDescription.text = ""
        binding.ivMoreInfo.disable()
    }
}
