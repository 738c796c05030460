/*
 * Shows lines grouped by type, one RecyclerView row per group, each with a heading and a grid of
 * line cards. Each map key is a string resource id used for the heading, and its value holds that
 * group's lines.
 */
package app.lines.injection

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.api.model.lines.Line
import app.binding.LinesGridBinding

class LineGroupAdapter(
    private val groups: Map<Int, List<Line>>,
    private val listener: LineSelectionListener
) : RecyclerView.Adapter<LineGroupAdapter.GroupViewHolder>() {

    override fun onBindViewHolder(holder: GroupViewHolder, position: Int) {
        // Keys and values are read at the same index, so rows follow the map's iteration order.
        holder.bindGroup(groups.keys.elementAt(position), groups.values.elementAt(position))
    }

    override fun getItemCount() = groups.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GroupViewHolder {
        return GroupViewHolder(LinesGridBinding.inflate(LayoutInflater.from(parent.context), parent, false), listener)
    }

    class GroupViewHolder(val binding: LinesGridBinding, private val listener: LineSelectionListener) :
            RecyclerView.ViewHolder(binding.root) {

        fun bindGroup(type: Int, items: List<Line>) {
            binding.tvLinesType.text = binding.root.context.resources.getString(type)

            // All cards in a group share one width, chosen from the group's longest title.
            val columnWidth = items.calculateColumnWidth()
            binding.rvLinesGrid.setColumnWidth(columnWidth)
            binding.rvLinesGrid.setNumberOfValues(items.size)
            binding.rvLinesGrid.setAdapter(LineColumnAdapter(columnWidth, items, listener))
        }
    }
}
