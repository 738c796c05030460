package app.routefilter

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.upstream.route.RouteFilterOption
import java.util.UUID

/**
 * Header of a mobility filter section together with its filter options.
 *
 * @property icon Icon drawable
 * @property title Title of the mobility section
 * @property allFilterOptions All the filter options (item-1, item-2, item-3, item-4)
 * @property getCurrentSettings Returns currently enabled filter options
 * @property onSettingsChanged Gets called when a filter change is applied
 * @property isExpanded Whether the main item is expanded
 * @property uuid just some id
 */
data class MobilityHeaderModel(
    @DrawableRes
    val icon: Int,

    @StringRes
    val title: Int,

    // The 'list' of options, e.g item-1, item-2, item-3, item-4
    val allFilterOptions: List<RouteFilterOption>,

    // Lambda to get the switch status of the items (current status)
    val getCurrentSettings: () -> List<RouteFilterOption>,

    // When a switch change is applied
    val onSettingsChanged: (List<RouteFilterOption>) -> Unit,

    val isExpanded: Boolean = false,

    val uuid: String = UUID.randomUUID().toString()
)
