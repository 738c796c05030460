/*
 * Binds one info point into a recycled row view: its title, its opening times, and one view per
 * line. A tap sends the info point's feature to clickHandler, which may be left null.
 */
package app.ui.infopoint

import app.binding.InfoPointServiceBinding
import app.viewholder.ServiceItemViewHolder
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.InfoPoint
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TimeUtil
import com.airbnb.epoxy.EpoxyModelWithHolder

/**
 * One info point row: its place, its opening times and the lines that stop there. A tap on the
 * row hands the info point's feature to [clickHandler].
 */
abstract class InfoPointModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    /**
     * Must be set before bind runs, or Kotlin throws UninitializedPropertyAccessException.
     */
    lateinit var infoPoint: InfoPoint

    var clickHandler: ((Feature) -> Unit)? = null

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        val binding = InfoPointServiceBinding.bind(holder.itemView)
        val context = binding.root.context
        binding.tvServiceInfopointLocation.text = infoPoint.title
        val (days, times) = TimeUtil.formatOpeningTimes(infoPoint.openingHours, context)
        // Blank parts are dropped: with blank days the text is only the times, with no leading
        // newline.
        binding.tvServiceInfopointOpeningHours.text = listOf(days, times).filter { it.isNotBlank() }.joinToString("\n")
        // A recycled view still holds the previous row's line views, so they are cleared before
        // this row's lines are added.
        binding.flLines.removeAllViews()
        infoPoint.lines.forEachIndexed { index, line -> MonitorUtil.showLine(line, binding.flLines, index) }
        MonitorUtil.updateLineViews(binding.flLines, infoPoint.lines.size)
        // The lambda reads clickHandler and infoPoint when the tap happens, not when bind runs.
        binding.root.setOnClickListener { clickHandler?.invoke(infoPoint.feature) }
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        // Removes the listener so a recycled view holds no reference to this model.
        holder.itemView.setOnClickListener(null)
    }
}
