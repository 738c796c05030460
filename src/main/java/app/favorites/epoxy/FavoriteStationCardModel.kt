/*
 * An Epoxy model that renders a saved station as a card with a stop icon, the station title, a row
 * of line badges without duplicates, and an edit-action description. A click anywhere on the card
 * reports item's uuid to favoriteListener. The subtitle is always emptied and hidden. item and
 * favoriteListener must be set before bind, and no unbind clears the root listener.
 */
package app.favorites.epoxy

import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.ShowFavoriteBinding
import app.viewholder.ServiceItemViewHolder

abstract class FavoriteStationCardModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    private lateinit var binding: ShowFavoriteBinding
    lateinit var item: FavoriteModel
    lateinit var favoriteListener: FavoriteActionListener

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = ShowFavoriteBinding.bind(holder.itemView)
        // Puts a true tag on the root under this id; nothing in this file reads it.
        binding.root.setTag(androidx.loader.R.id.action_divider, true)
        binding.ivShowFavoriteIcon.setImageResource(R.drawable.ic_transport_type_stop_pt)
        binding.ivShowFavoriteIcon.contentDescription = binding.root.context.getString(R.string.accessibility_label_station, "")
        binding.tvShowFavoriteTitle.text = item.title
        binding.tvShowFavoriteSubTitle.text = ""
        // Both are hidden first, so a station with no lines leaves the line container hidden on a
        // recycled view.
        binding.tvShowFavoriteSubTitle.hide()
        binding.flFavoriteLines.hide()

        val lines = getDistinctLines()
        if (lines.isNotEmpty()) {
            // Each line is drawn into flFavoriteLines at its position, and afterwards
            // updateLineViews receives the total count.
            lines.forEachIndexed { index, line ->
                MonitorUtil.showLine(line, binding.flFavoriteLines, index, true, true)
            }
            MonitorUtil.updateLineViews(binding.flFavoriteLines, lines.size)
            binding.flFavoriteLines.show()
        }

        binding.root.setOnClickListener { favoriteListener.onFavoriteClicked(item.uuid) }

        binding.ivShowFavoriteAction.contentDescription = binding.root.context.getString(
            R.string.accessibility_label_button,
            binding.root.context.getString(R.string.accessibility_label_edit)
        )
    }

    /**
     * Collects the line of every direction and keeps the first line for each title, so lines
     * titled A, A, B become A, B, in the original order.
     */
    fun getDistinctLines(): List<Line> = item.directions
        .map { it.line }
        .distinctBy { it.title }
        .toList()

}
