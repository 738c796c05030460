/*
 * An Epoxy model for a section header that shows a title and an underlined "mark all stops" link.
 * Clicking the link passes isAllSelected to the listener's onSelectAllClicked. unbind removes that
 * click listener.
 */
package app.favorites.epoxy

import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.core.common.underline
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.SubtitleItemBinding
import app.viewholder.ServiceItemViewHolder

abstract class SelectAllStopsModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    private lateinit var binding: SubtitleItemBinding
    lateinit var title: String
    var secondaryTitle: String? = null
    var isAllSelected: Boolean = false
    lateinit var favoriteListener: FavoriteActionListener

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = SubtitleItemBinding.bind(holder.itemView)

        binding.tvTitle.text = title
        // The accessibility text is the title in lower case, while the visible text keeps its
        // case.
        binding.tvTitle.contentDescription = title.lowercase()

        binding.tvSubTitle.setText(R.string.favorites_station_button_mark_all_stops)
        binding.tvSubTitle.underline()

        // isAllSelected is read when the click happens, from this model's field.
        binding.tvSubTitle.setOnClickListener { favoriteListener.onSelectAllClicked(isAllSelected) }
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        // Detaches the link from this model's listener before the view is reused.
        binding.tvSubTitle.setOnClickListener(null)
    }

}
