/*
 * Shows lines as fixed-width cards in a RecyclerView, one card per line, and reports taps to a
 * LineSelectionListener. The adapter passes each view holder the shared column width and the line
 * at its position. The holder fills the card with either the line's icon or its title, applies the
 * line colors and shows a disruption marker when the line has one.
 */
package app.lines.injection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LineUtil
import at.upstream.core.common.dpToPx
import at.upstream.core.common.setVisible
import at.wienerlinien.wienmobillab.R
import app.binding.LineSquareBinding

class LineColumnAdapter(
        private val columnWidth: Int,
        private val items: List<Line>,
        private val listener: LineSelectionListener
) : RecyclerView.Adapter<LineColumnAdapter.LineViewHolder>() {

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        holder.bind(columnWidth, items[position])
    }

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder
            = LineViewHolder(LineSquareBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)

    class LineViewHolder constructor(val binding: LineSquareBinding, val lineListener: LineSelectionListener) :
            RecyclerView.ViewHolder(binding.root) {


        // Every view is set on each call, so a recycled holder keeps nothing from the line it
        // showed before. setOnClickListener replaces the earlier listener.
        fun bind(columnWidth: Int, item: Line) {
            val line = IconUtil.findLineIconBySize(item, true, false)

            // Lines with an icon show the icon, all others show their title
            val hasIcon = line != null
            // 0 is passed when there is no icon, and the icon view is hidden on the next line.
            binding.icon.setImageResource(line?.iconRes ?: 0)
            binding.icon.setVisible(hasIcon)
            // Uses the icon's description resource when there is one. Otherwise it falls back to
            // the accessibility line title.
            binding.icon.contentDescription = line?.descriptionRes?.let {
                binding.root.context.getString(it)
            } ?: with(LineUtil) { item.getAccessibilityLineTitle(binding.root.context) }

            binding.linesSquare.setVisible(!hasIcon)

            binding.container.apply {
                // columnWidth is in dp and is converted to pixels here.
                layoutParams.width = dpToPx(columnWidth)
                setCardBackgroundColor(ContextCompat.getColor(itemView.context, ColorUtil.colorForLine(item).colorRes))
            }
            binding.linesSquare.setTextColor(
                    ContextCompat.getColor(itemView.context, ColorUtil.colorForInactiveLine(item).colorRes)
            )
            binding.linesSquare.text = item.title

            // For a disrupted line, screen readers get the title, a space and the disruption
            // label. Otherwise the description is set to null, so a recycled view drops the old
            // label.
            if (item.disruption) {
                binding.linesSquare.contentDescription =
                    binding.linesSquare.text.toString().plus(" ")
                        .plus(
                            binding.root.context.getString(R.string.accessibility_label_line_has_disruption)
                        )
            } else {
                binding.linesSquare.contentDescription = null
            }
            binding.disruption.setVisible(item.disruption)

            binding.container.setOnClickListener { lineListener.onLineSelected(item) }
        }
    }
}
