/*
 * Binds the icon, subtitle, line badges and icon content description of one search result row,
 * choosing what to show from the item's source. API and history results branch on the location
 * group type. Stations and points of interest show their teaser lines in the flex layout, and
 * other types show an address subtitle. Favourites go through bindFavorite, contacts show an
 * address or description subtitle, and offer locations get a fixed icon with no subtitle.
 * bindTeaserLines always clears and hides the subtitle, so any subtitle a branch wants must be set
 * after that call.
 */
package at.upstream.citymobil.feature.search

import android.view.View
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.common.FavoriteUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.feature.search.result.SearchItemModel
import at.upstream.core.common.ViewUtils
import at.upstream.search.epoxy.SearchItemEpoxyModel
import app.bindings.SearchResultItemBinding
import at.wienerlinien.wienmobillab.R
import at.upstream.citymobil.feature.search.result.Source as SearchItemSource

import com.google.android.flexbox.FlexboxLayout
import java.util.Locale

abstract class SearchItemBaseModel : SearchItemEpoxyModel() {

    override fun bindIcon(binding: SearchResultItemBinding, item: SearchItemModel) {
        val startIcon = binding.startIcon
        val titleText = binding.titleText
        val subtitleText = binding.subtitleText
        val flexLayout = binding.flexLayout

        when (item.source) {
            // An item from these sources with no location properties gets no icon, subtitle or
            // content description change; only the final layout refresh runs.
            SearchItemSource.API, SearchItemSource.HISTORY -> {
                val properties = item.location?.properties
                if (properties != null) {
                    // The string resource picked here becomes the icon's content description once
                    // the group type branch is done.
                    val stringId = when (properties.locationGroupType) {
                        LocationGroupType.station -> {
                            bindTeaserLines(binding, properties.teaserLines)

                            R.string.accessibility_label_search_result_stop
                        }

                        LocationGroupType.poi -> {
                            bindTeaserLines(binding, properties.teaserLines)

                            // The city is only shown when the title does not already contain it
                            val text = properties.toCityString()
                            // The subtitle is cleared when the lowercased city string contains the
                            // lowercased title text. With title "Wien" and city "1010 Wien" it
                            // stays empty. With an empty title, every city contains "", so the
                            // subtitle is empty as well.
                            if (!text.lowercase(Locale.getDefault())
                                    .contains(titleText.text.toString().lowercase(Locale.getDefault()))
                            ) {
                                subtitleText.text = properties.toCityString()
                            } else {
                                subtitleText.text = ""
                            }
                            // This is needed because bindTeaserLines has just hidden the subtitle.
                            // It shows the subtitle even when its text was set to "".
                            ViewUtils.show(subtitleText)

                            R.string.accessibility_label_search_result_poi
                        }

                        else -> {
                            // Every group type other than station and poi lands here, including a
                            // null type, and is labelled as an address.
                            val addressText = getAddressText(properties)
                            bindSubtitle(addressText)

                            R.string.accessibility_label_search_result_address
                        }
                    }

                    startIcon.contentDescription = binding.root.context.getString(stringId)

                    // A favourite icon id on the item takes precedence over the group type icon. A
                    // null group type falls back to the address icon.
                    val iconId = item.iconId?.let { FavoriteUtil.getFavoriteIconResId(it) }
                        ?: getIconResource(properties.locationGroupType ?: LocationGroupType.address)
                    startIcon.setImageResource(iconId)
                }
            }

            SearchItemSource.FAVORITES -> {
                bindFavorite(binding, item)
            }

            // No content description is set for this source.
            SearchItemSource.OFFER_LOCATION -> {
                startIcon.setImageResource(R.drawable.ic_search_address)
                ViewUtils.hide(subtitleText)
            }

            SearchItemSource.CONTACTS -> {
                startIcon.setImageResource(R.drawable.ic_profile)

                // Falls back to the description (or an empty text) when no usable address is available
                val locationText = (item.location?.properties?.toFullAddressString()
                    ?: item.location?.properties?.description)
                    ?.takeUnless { it.isBlank() }
                    ?: item.location?.properties?.description
                    ?: ""

                // The subtitle and its lowercased content description are written only when
                // locationText does not contain the title, ignoring case. Otherwise the subtitle
                // keeps the text it already held, and the visibility check below follows that
                // text.
                if (!locationText.lowercase(Locale.getDefault())
                        .contains(titleText.text.toString().lowercase(Locale.getDefault()))
                ) {
                    subtitleText.text = locationText
                    subtitleText.contentDescription = locationText.lowercase(Locale.getDefault())
                }

                // Contact rows never show line badges.
                flexLayout.visibility = View.GONE

                val subtitleVisibility = subtitleText.text.toString().isNotBlank()
                ViewUtils.setVisible(subtitleText, subtitleVisibility)
            }

            else -> {}
        }

        // This runs for every source, including those that fall into the empty branch.
        ViewUtils.refreshLayout(binding.root)
    }

    /**
     * Without an icon id, this shows the stop icon with the location's teaser lines and leaves the
     * title unchanged. With an icon id, the title comes from the item name if it is not blank,
     * else from the location title, else from the address text. When the item has lines they take
     * the subtitle's place, because bindTeaserLines clears it even right after an address was
     * written. Title and subtitle are then shown only if non-blank, and the icon is marked
     * selected on both paths.
     */
    fun bindFavorite(binding: SearchResultItemBinding, item: SearchItemModel) {
        val startIcon = binding.startIcon
        val titleText = binding.titleText
        val subtitleText = binding.subtitleText

        val iconId = item.iconId
        if (iconId == null) {
            startIcon.setImageResource(R.drawable.ic_transport_type_stop_pt_selector)
            bindTeaserLines(binding, item.location?.properties?.teaserLines)
        } else {
            val iconResId = FavoriteUtil.getFavoriteIconResId(iconId)
            startIcon.setImageResource(iconResId)
            startIcon.contentDescription =
                binding.root.context.getString(FavoriteUtil.getFavoriteHintResId(iconId))

            when {
                !item.name.isNullOrBlank() -> {
                    titleText.text = item.name
                    if (item.lines.isNotEmpty()) {
                        bindTeaserLines(binding, item.lines)
                    } else {
                        subtitleText.text = getAddressText(item.location?.properties)
                    }
                }

                item.location?.properties?.title != null -> {
                    titleText.text = item.location?.properties?.title
                    subtitleText.text = getAddressText(item.location?.properties)
                    if (item.lines.isNotEmpty()) {
                        bindTeaserLines(binding, item.lines)
                    }
                }

                else -> {
                    titleText.text = getAddressText(item.location?.properties)
                    if (item.lines.isNotEmpty()) {
                        bindTeaserLines(binding, item.lines)
                    }
                }
            }
        }

        // This runs after any bindTeaserLines call, so the subtitle it cleared stays hidden.
        ViewUtils.setVisible(titleText, !titleText.text.isNullOrBlank())
        ViewUtils.setVisible(subtitleText, !subtitleText.text.isNullOrBlank())

        startIcon.isSelected = true
    }

    /**
     * The list is walked in reverse with a running index, so for lines A, B, C index 0 gets C and
     * index 2 gets A. A null list adds no views and passes a count of 0 to updateLineViews.
     */
    fun bindTeaserLines(binding: SearchResultItemBinding, lines: List<Line>?) {
        val subtitleText = binding.subtitleText
        val flexLayout: FlexboxLayout = binding.flexLayout

        lines?.reversed()?.forEachIndexed { index, line ->
            MonitorUtil.showLine(line, flexLayout, index, true, true)
        }
        MonitorUtil.updateLineViews(flexLayout, lines?.size ?: 0)

        subtitleText.text = ""
        ViewUtils.hide(subtitleText)

        ViewUtils.refreshLayout(flexLayout)
    }
}
