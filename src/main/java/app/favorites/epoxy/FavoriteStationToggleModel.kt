/*
 * An Epoxy model for one station row in a selection list: a checkbox titled with the station name,
 * checked from isChecked, that reports item's uuid to favoriteListener when clicked. unbind
 * removes the click listener.
 */
package app.favorites.epoxy

import at.upstream.citymobil.feature.favorites.FavoriteActionListener
import at.upstream.citymobil.feature.favorites.model.FavoriteModel
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.binding.FavoriteSelectItemBinding
import app.viewholder.ServiceItemViewHolder

abstract class FavoriteStationToggleModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    private lateinit var binding: FavoriteSelectItemBinding
    lateinit var item: FavoriteModel
    var isChecked: Boolean = false
    lateinit var favoriteListener: FavoriteActionListener

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = FavoriteSelectItemBinding.bind(holder.itemView)
        binding.root.setTag(androidx.loader.R.id.action_divider, true)
        binding.favoriteIcon.setImageResource(R.drawable.ic_transport_type_stop_pt)
        binding.selectCheckBox.text = item.title
        // Set from the model on each bind. The click handler does not change isChecked, so the box
        // keeps its own toggled state until the model is bound again.
        binding.selectCheckBox.isChecked = isChecked
        binding.selectCheckBox.setOnClickListener {
            favoriteListener.onFavoriteClicked(item.uuid)
        }
    }

    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        // Keeps a recycled view from calling into this model's listener.
        binding.selectCheckBox.setOnClickListener(null)
    }

}
