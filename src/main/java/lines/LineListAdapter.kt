/*
 * Shows transit lines as fixed-height toggle rows, each line paired with a Boolean for whether it
 * is selected. onCreateViewHolder builds a LineSelectionView in code. The view holder binds the
 * pair to that view, sets the row width from columnWidth and reports taps to the
 * LineSelectionListener. The adapter never changes items, so the checked state always comes from
 * the pair given at construction.
 */
package lines

import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import app.binding.LineStateViewBinding
import app.lines.injection.LineSelectionListener
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.ui.LineSelectionView
import at.upstream.core.common.ViewUtils
import at.wienerlinien.wienmobillab.R

class LineListAdapter(
        private val columnWidth: Int,
        private val items: List<Pair<Line, Boolean>>,
        private val listener: LineSelectionListener
) : RecyclerView.Adapter<LineListAdapter.LineViewHolder>() {

    override fun onBindViewHolder(holder: LineViewHolder, position: Int) {
        holder.bindLine(columnWidth, items[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LineViewHolder {
        val lineView = LineSelectionView(parent.context).apply {
            // Height and bottom margin go through ViewUtils.toPx, so they are not raw pixels.
            layoutParams = (FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.toPx(36))).apply {
                setMargins(0, 0, 0, ViewUtils.toPx(8))
            }
        }
        return LineViewHolder(lineView, listener)
    }

    override fun getItemCount(): Int = items.size

    class LineViewHolder(lineItemView: LineSelectionView, private val lineListener: LineSelectionListener) : RecyclerView.ViewHolder(lineItemView) {
        private val binding = LineStateViewBinding.bind(lineItemView)

        fun bindLine(columnWidth: Int, item: Pair<Line, Boolean>) {
            binding.apply {
                // columnWidth is converted with toPx as well, so callers pass it in the same unit
                // as the height and margin, not in pixels.
                root.layoutParams.width = ViewUtils.toPx(columnWidth)
                (root as LineSelectionView).bindLine(
                        line = item.first,
                        selectionState = item.second
                )
                // The toggle's checked state and its accessibility text are set from the pair on
                // every bind, so a recycled holder shows the new item's state.
                tgLine.apply {
                    isChecked = item.second
                    contentDescription = if (isChecked) {
                        root.context.getString(R.string.accessibility_hint_checked)
                    } else {
                        root.context.getString(R.string.accessibility_hint_unchecked)
                    }
                    setOnClickListener {
                        // The description is recomputed from isChecked at click time. The listener
                        // then gets the line captured at bind time, not the line at the current
                        // adapter position.
                        if (isChecked) {
                            contentDescription = root.context.getString(R.string.accessibility_hint_checked)
                        } else {
                            contentDescription = root.context.getString(R.string.accessibility_hint_unchecked)
                        }
                        lineListener.onLineSelected(item.first)
                    }
                }
            }
        }
    }
}
