/*
 * Renders one search result row: a title from the item name, a start icon and subtitle chosen from
 * the item's source and location group type, and a trailing action button that can be hidden. bind
 * fills the row through updateActionButton and then bindIcon, and unbind clears listeners and text
 * so a recycled holder starts empty. searchResultListener and item must be assigned before bind.
 * The binding field is assigned in bind and is read later by bindSubtitle and unbind.
 */
package at.upstream.search.epoxy

import android.view.View
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.core.common.hide
import at.upstream.core.common.prepareRoot
import at.upstream.core.common.show
import at.upstream.citymobil.feature.search.result.BaseSearchActivity
import at.upstream.search.R
import at.upstream.search.SearchActionListener
import com.airbnb.epoxy.EpoxyModelWithHolder
import app.bindings.SearchResultItemBinding
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource
import app.viewholder.ServiceItemViewHolder
import java.util.Locale

abstract class SearchItemEpoxyModel : EpoxyModelWithHolder<ServiceItemViewHolder>() {

    lateinit var searchResultListener: SearchActionListener
    lateinit var item: SearchItemModel
    lateinit var itemAction: BaseSearchActivity.SearchMode

    // view binding
    lateinit var binding: SearchResultItemBinding

    public override fun getDefaultLayout(): Int = R.layout.search_result_item

    override fun bind(holder: ServiceItemViewHolder) {
        super.bind(holder)
        binding = SearchResultItemBinding.bind(holder.itemView)
        val binding = binding
        with(binding) {
            updateActionButton()

            // Root click listeners
            binding.root.setOnClickListener { searchResultListener.onItemSelected(item) }
            // Returning true marks the long press as handled, so the plain click listener does not
            // also fire for the same press.
            binding.root.setOnLongClickListener {
                searchResultListener.onItemClick(item)
                true
            }
            // The visible title falls back to an empty string when the name is null. The content
            // description is the lowercased name, or null in that case.
            binding.titleText.text = item.name ?: ""
            binding.titleText.contentDescription = item.name?.lowercase(Locale.getDefault())

            // Type specific binding
            bindIcon(this, item)
        }
    }

    private fun SearchResultItemBinding.updateActionButton() {
        // Both views are made visible again on every bind, because a row reused from a NONE item
        // may still have them hidden.
        endIcon.setVisibility(View.VISIBLE)
        divider.setVisibility(View.VISIBLE)
        when (itemAction) {
            BaseSearchActivity.SearchMode.NONE -> {
                endIcon.setVisibility(View.GONE)
                divider.setVisibility(View.GONE)
            }
            else -> {
                endIcon.setImageResource(R.drawable.ic_search_action)
            }
        }
        // The pair passed to onAction holds the mode and item that the model has when the icon is
        // tapped.
        endIcon.setOnClickListener { searchResultListener.onAction(Pair(itemAction, item)) }
        endIcon.setContentDescription(root.context.getString(R.string.search_item_action))
    }

    /**
     * Offer locations get the address icon and a hidden subtitle. Every other source gets a
     * subtitle from getAddressText and an icon from the location group type. The group type
     * defaults to address when the properties or their type are null.
     */
    open fun bindIcon(binding: SearchResultItemBinding, item: SearchItemModel) {
        when (item.source) {
            SearchItemSource.OFFER_LOCATION -> {
                binding.startIcon.setImageResource(R.drawable.ic_address)
                binding.subtitleText.hide()
            }
            else -> {
                val properties = item.location?.properties
                // bindSubtitle compares the address against titleText, so the title must already
                // be set, as bind does before it calls bindIcon.
                bindSubtitle(getAddressText(properties))
                binding.startIcon.contentDescription = binding.root.context.getString(R.string.search_item_icon)
                val locationGroupType = properties?.locationGroupType
                    ?: LocationGroupType.address
                val drawable = getIconResource(locationGroupType)
                binding.startIcon.setImageResource(drawable)
            }
        }
        binding.root.prepareRoot()
    }

    /**
     * Address entries give their city string. Stations give their title, or the full address if
     * the title is null. Other group types give the full address, and null properties give an
     * empty string.
     */
    fun getAddressText(properties: Properties?): String {
        return properties?.let {
            when (it.locationGroupType) {
                LocationGroupType.address -> it.toCityString()
                LocationGroupType.station -> it.title ?: it.toFullAddressString()
                else -> it.toFullAddressString()
            }
        } ?: ""
    }

    /**
     * Types not listed here, including station, fall back to the generic location icon.
     */
    fun getIconResource(type: LocationGroupType): Int {
        return when (type) {
            LocationGroupType.address -> R.drawable.ic_address
            LocationGroupType.search -> R.drawable.ic_search
            LocationGroupType.poi -> R.drawable.ic_poi
            else -> R.drawable.ic_location
        }
    }

    /**
     * If the lowercased address contains the lowercased title, the subtitle is blanked but stays
     * shown. Example: title "Main Station" and address "main station, vienna" give an empty
     * subtitle. An empty title is contained in every address, so it always blanks the subtitle.
     */
    fun bindSubtitle(address: String) {
        with(binding) {
            if (!address.lowercase(Locale.getDefault())
                    .contains(titleText.text.toString().lowercase(Locale.getDefault()))
            ) {
                subtitleText.text = address
            } else {
                subtitleText.text = ""
            }
            subtitleText.show()
            flexLayout.hide()
        }
    }

    /**
     * Undoes what bind set and also empties and hides flexLayout, so no handler or text from the
     * previous item survives reuse.
     */
    override fun unbind(holder: ServiceItemViewHolder) {
        super.unbind(holder)
        with(binding) {
            root.setOnClickListener(null)
            root.setOnLongClickListener(null)
            endIcon.setOnClickListener(null)
            flexLayout.removeAllViews()
            flexLayout.hide()
            titleText.text = ""
            subtitleText.text = ""
            subtitleText.hide()
        }
    }
}
