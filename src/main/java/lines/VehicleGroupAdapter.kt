/*
 * Shows one section per vehicle type, each with a title and a grid of lines driven by a nested
 * LineListAdapter. A position picks the map key and the map value at the same index, so the map's
 * iteration order sets the section order. Each bind builds a new inner adapter.
 */
package lines

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.binding.LinesGridBinding
import app.lines.injection.LineSelectionListener
import app.lines.injection.calculateColumnWidth
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.StringUtil

class VehicleGroupAdapter(
        private val vehicleGroups: Map<VehicleType, List<Pair<Line, Boolean>>>,
        private val listener: LineSelectionListener
) : RecyclerView.Adapter<VehicleGroupAdapter.VehicleGroupViewHolder>() {

    override fun onBindViewHolder(holder: VehicleGroupViewHolder, position: Int) {
        // keys and values iterate the same map, so they stay aligned. elementAt walks each
        // collection, so a bind costs time linear in position.
        holder.bindGroup(vehicleGroups.keys.elementAt(position), vehicleGroups.values.elementAt(position))
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VehicleGroupViewHolder {
        val binding = LinesGridBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return VehicleGroupViewHolder(binding, listener)
    }

    override fun getItemCount(): Int = vehicleGroups.size

    class VehicleGroupViewHolder(private val binding: LinesGridBinding, private val listener: LineSelectionListener) : RecyclerView.ViewHolder(binding.root) {

        fun bindGroup(vehicleType: VehicleType?, lines: List<Pair<Line, Boolean>>) {
            binding.apply {
                // When getVehicleGroupResId returns null, tvLinesType is not assigned.
                StringUtil.getVehicleGroupResId(vehicleType)?.let { tvLinesType.text = root.context.getString(it) }
                // The width comes only from this group's lines and is shared by the grid and every
                // row in it.
                val columnWidth = lines.map { it.first }.calculateColumnWidth()
                rvLinesGrid.setColumnWidth(columnWidth)
                rvLinesGrid.setNumberOfValues(lines.size)
                rvLinesGrid.adapter = LineListAdapter(columnWidth, lines, listener)
            }
        }
    }
}
