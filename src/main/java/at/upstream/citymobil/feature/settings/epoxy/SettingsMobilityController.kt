/*
 * Builds the mobility settings screen as an Epoxy model list: a top block for accessibility,
 * change count and walk speed, then one collapsible header per transport category (public transit,
 * bike, car), followed when expanded by a select-all toggle and one row per route option. Each
 * category's state lives in RoutePreferences as a list of disabled options, read through
 * getCurrentSettings and written through onSettingsChanged of its MobilityHeaderModel. Row, toggle
 * and expand callbacks write the new state and call requestModelBuild, which reruns buildModels
 * from the stored preferences. Only the expanded flag is held in memory, in the headers map.
 */
package at.upstream.citymobil.feature.settings.epoxy

import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.route.RouteFilterOption
import at.wienerlinien.wienmobillab.R
import com.airbnb.epoxy.EpoxyController
import app.routefilter.ExpandListener
import app.routefilter.FilterActionListener
import app.routefilter.MobilityHeaderModel
import app.routefilter.SettingsMobilityHeaderModel
import app.routefilter.SettingsMobilityModel
import app.routefilter.SettingsMobilityToggleGroupModel
import app.routefilter.SettingsTopModel
import route.prefs.RoutePreferences
import routing.RoutingConfig

internal class SettingsMobilityController constructor(
    private val routePreferences: RoutePreferences,
    private val routingConfig: RoutingConfig
) : EpoxyController(), ExpandListener, FilterActionListener {

    /**
     * Keyed by each header's uuid, which the header and toggle models carry back as their id in
     * callbacks. LinkedHashMap keeps the order public transit, bike, car, and buildModels draws
     * the headers in that order.
     */
    private val headers: LinkedHashMap<String, MobilityHeaderModel> = run {
        // The full option list comes from the routing config. The disabled subset is read and
        // written live in RoutePreferences through the two lambdas.
        val ptHeader = routingConfig.ptRouteFilters
            .map { it.routeOption }.let {
                MobilityHeaderModel(
                    icon = R.drawable.ic_transport_type_publictransport,
                    title = R.string.settings_filter_category_public_transit,
                    allFilterOptions = it,
                    getCurrentSettings = { routePreferences.disabledPTRouteOptions },
                    onSettingsChanged = { disabledOptions ->
                        routePreferences.disabledPTRouteOptions = disabledOptions
                    }
                )
            }

        val bikeHeader = routingConfig.bikeRouteFilters
            .map { it.routeOption }.let {
                MobilityHeaderModel(
                    icon = R.drawable.ic_transport_type_bikesharing,
                    title = R.string.settings_filter_category_bike,
                    allFilterOptions = it,
                    getCurrentSettings = {
                        routePreferences.disabledBikeRouteOptions
                    }, onSettingsChanged = { disabledOptions ->
                        routePreferences.disabledBikeRouteOptions =
                            disabledOptions
                    }
                )
            }

        val carHeader = routingConfig.carRouteFilters
            .map { it.routeOption }.let {
                MobilityHeaderModel(
                    icon = R.drawable.ic_transport_type_carsharing,
                    title = R.string.settings_filter_category_car,
                    allFilterOptions = it,
                    getCurrentSettings = { routePreferences.disabledCarRouteOptions },
                    onSettingsChanged = { disabledOptions ->
                        routePreferences.disabledCarRouteOptions = disabledOptions
                    }
                )
            }

        linkedMapOf(
            ptHeader.uuid to ptHeader,
            bikeHeader.uuid to bikeHeader,
            carHeader.uuid to carHeader
        )
    }

    /**
     * headers is declared above this block, so it is already filled when the first build is
     * requested.
     */
    init {
        requestModelBuild()
    }

    private fun addHeader(model: MobilityHeaderModel, showDivider: Boolean = true) {
        val allMobilities = model.allFilterOptions.size
        val selectedMobilities = model.getCurrentSettings().size
        // getCurrentSettings holds the disabled options, so this is the enabled count: 6 options
        // with 2 disabled show as 4 of 6.
        val sumMobilities = allMobilities - selectedMobilities
        SettingsMobilityHeaderModel()
            .id(model.uuid)
            .headerId(model.uuid)
            .setHeaderIcon(model.icon)
            .setHeaderTitleRes(model.title)
            .selectedCount(sumMobilities)
            .totalCount(allMobilities)
            .expanded(model.isExpanded)
            .expandListener(this)
            .dividerVisible(showDivider)
            .addTo(this)
        // The toggle is drawn only for an expanded header. activateAll is true whenever at least
        // one option is disabled, as in 4 of 6.
        if (model.isExpanded) {
            SettingsMobilityToggleGroupModel()
                .id("toggle_" + model.uuid)
                .headerId(model.uuid)
                .activateAll(allMobilities != sumMobilities)
                .setToggleListener { id, checked ->
                    headers[id]?.let {
                        // Turning the toggle on clears the disabled list, so every option is
                        // enabled; turning it off disables every option. The write goes through
                        // the header captured by this addHeader call, and the id lookup only gates
                        // it.
                        if (checked) {
                            model.onSettingsChanged(emptyList())
                        } else {
                            model.onSettingsChanged(model.allFilterOptions)
                        }
                        requestModelBuild()
                    }
                }
                .addTo(this)
        }
    }

    private fun addModel(
        routeFilterOption: RouteFilterOption,
        checked: Boolean,
        showDivider: Boolean = true,
        routeFilterListener: (RouteFilterOption, Boolean) -> Unit
    ) {
        // The row id is the option's name, and Epoxy expects unique ids, so option names must
        // differ across all categories.
        SettingsMobilityModel()
            .id(routeFilterOption.name)
            .routeFilterOption(routeFilterOption)
            .checked(checked)
            .setShowDivider(showDivider)
            .setRouteFilterListener(routeFilterListener)
            .addTo(this)
    }

    override fun buildModels() {
        // Accessibility is read from shared preferences on every build, not from RoutePreferences.
        // onAccessibilityChanged writes the same key.
        val accessibleOnly =
            PreferenceHelper.preferences.getBoolean(
                "settings_use_accessibilty",
                false
            )
        SettingsTopModel()
            .id("top")
            .setShowOnlyAccessible(accessibleOnly)
            .changeCount(routePreferences.changeCount)
            .walkSpeed(routePreferences.walkSpeed)
            .actionListener(this)
            .addTo(this)
        headers.values.forEachIndexed { index, header ->
            val currentSettings = header.getCurrentSettings()
            // The divider is left out only below the last header when it is collapsed. With car
            // collapsed at index 2 of 3 there is none, but an expanded header keeps it because its
            // rows follow.
            addHeader(header, !(!header.isExpanded && index == headers.size - 1))
            if (header.isExpanded) {
                // A row is checked when its option is absent from the disabled list. The last row
                // of each category has no divider.
                header.allFilterOptions.forEachIndexed { indexModel, filterOption ->
                    addModel(
                        filterOption,
                        !currentSettings.contains(filterOption),
                        indexModel != header.allFilterOptions.lastIndex
                    ) { routeOption, toBeActivated ->
                        header.getCurrentSettings().toMutableList().let {
                            if (toBeActivated) {
                                it.filter { option -> option != routeOption }
                            } else {
                                it.add(routeOption)
                                it
                            }
                        }.let { newSettings ->
                            header.onSettingsChanged(newSettings)
                            requestModelBuild()
                        }
                    }
                }
            }
        }
    }

    /**
     * Stores the flag under the key buildModels reads. No rebuild is requested here.
     */
    override fun onAccessibilityChanged(newValue: Boolean) {
        PreferenceHelper.putValue(
            "settings_use_accessibilty",
            newValue
        )
    }

    /**
     * Change count and walk speed go straight to RoutePreferences without a rebuild, and the next
     * buildModels shows the stored value.
     */
    override fun onChangeCountChanged(newValue: RoutePreferences.ChangeCount) {
        routePreferences.changeCount = newValue
    }

    /**
     * Replaces the header with a copy carrying the new expanded flag. Putting an existing key
     * again keeps its place in the LinkedHashMap, so the on-screen order is unchanged. Unknown ids
     * are ignored.
     */
    override fun onExpandClicked(headerId: String, expanded: Boolean) {
        headers[headerId]?.let { inModel ->
            headers[headerId] = inModel.copy(isExpanded = expanded)
            requestModelBuild()
        }
    }

    override fun onWalkSpeedChanged(newValue: RoutePreferences.WalkSpeed) {
        routePreferences.walkSpeed = newValue
    }
}
