/*
 * Binds a TrafficInfo2 into a line item row with optional affected lines, a type icon, a title, a
 * description, a reason, a start–end date label, a click callback and a divider. Each bind
 * rebuilds the LineItemBinding from the holder's view, and unbind reuses that binding, so unbind
 * must follow a bind. Each show flag only decides whether its part is filled or disabled, and
 * duplicate text is suppressed, first description against title and then reason against
 * description.
 */
package app.trafficinfo

import app.binding.LineItemBinding
import app.listener.TrafficInfoListener
import app.model.TrafficInfo2
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.core.common.DateUtil
import at.upstream.core.common.HtmlUtil
import at.upstream.core.common.disable
import at.upstream.core.common.enable
import at.upstream.core.common.enableIf
import at.upstream.core.common.hide
import at.upstream.core.common.show
import com.airbnb.epoxy.EpoxyAttribute
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * EpoxyModel for a [TrafficInfo2].
 */
abstract class TrafficInfoModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    @EpoxyAttribute lateinit var info: TrafficInfo2
    @EpoxyAttribute var showEndDate: Boolean = false
    var showLines: Boolean = true
        private set
    @EpoxyAttribute var showIcon: Boolean = true
    @EpoxyAttribute var showDescription: Boolean = true
    @EpoxyAttribute var showDivider: Boolean = true
    @EpoxyAttribute var listener: TrafficInfoListener? = null
    private lateinit var binding: LineItemBinding

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = LineItemBinding.bind(holder.itemView)
        // A null list fails the == true check, so both a missing and an empty list take the hide
        // branch.
        if (showLines && info.lines?.isNotEmpty() == true) {
            TrafficInfoUtil.addLines(info.lines, binding)
            binding.flLines.enable()
        } else {
            binding.flLines.hide()
        }

        if (showIcon) {
            val infoIcon = TrafficInfoUtil.getIconRes(info.type)
            binding.ivInfo.setImageResource(infoIcon)
            // A resource id of 0 means the type has no icon, so the view is disabled while still
            // receiving the empty resource.
            binding.ivInfo.enableIf(infoIcon != 0)
            binding.ivInfo.contentDescription = binding.root.context.getString(TrafficInfoUtil.getIconDescriptionRes(info.type))
        } else {
            binding.ivInfo.disable()
        }

        binding.title.text = info.title
        // Compares the title as rendered against the raw description, so a description equal to
        // the title is not shown twice.
        if (showDescription && binding.title.text.toString() != info.description) {
            binding.tvDescription.text = info.description?.let { HtmlUtil.fromHtml(it) }
            binding.tvDescription.enable()
        } else {
            binding.tvDescription.disable()
        }

        val reason = info.detail?.attributes?.reason
        // Compares against whatever tvDescription holds now, which is the current description only
        // if the branch above set it.
        if (reason != null && binding.tvDescription.text.toString() != reason) {
            binding.tvReason.text = reason
            binding.tvReason.enable()
        } else {
            binding.tvReason.disable()
        }

        if (showEndDate) {
            val start = info.detail?.timeStarted?.let { DateUtil.formatDate(binding.root.context, it, DateUtil.TimeFormat.LONG_TIME) } ?: ""
            val end = info.detail?.timeEnded?.let { DateUtil.formatDate(binding.root.context, it, DateUtil.TimeFormat.LONG_TIME) } ?: ""
            // Worked cases: label "From", start empty, end "12:00" gives "From - 12:00", because
            // the label alone makes the builder non-blank; with no label and no start it gives
            // just "12:00"; the label is appended with no separator before the start.
            if (start.isNotBlank() || end.isNotBlank()) {
                val result = StringBuilder()
                TrafficInfoUtil.getDateLabel(binding.root.context, info.type)?.let {
                    result.append(it).trim()
                }
                result.append(start)
                if (result.isNotBlank() && end.isNotBlank()) {
                    result.append(" - ")
                }
                result.append(end)
                binding.tvEndDate.text = result.toString()
            }
            // Visibility follows the view's current text, which the block above sets only when at
            // least one date is present.
            binding.tvEndDate.enableIf(binding.tvEndDate.text.isNotBlank())
        } else {
            binding.tvEndDate.disable()
        }

        // Without a listener no click handler is set here; unbind removes any earlier one.
        listener?.let { trafficInfoListener ->
            binding.root.setOnClickListener { trafficInfoListener.onTrafficInfoClicked(info.id, info) }
        }
        binding.vItemDivider.show(showDivider)
    }

    /**
     * Clears texts, disables the icon and removes the line views added by bind so a recycled view
     * shows nothing from the previous item.
     */
    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        with(holder.itemView) {
            setOnClickListener(null)
            binding.ivInfo.disable()
            binding.title.text = ""
            binding.tvDescription.text = ""
            binding.tvReason.text = ""
            binding.tvEndDate.text = ""
            binding.flLines.removeAllViews()
        }
    }
}
