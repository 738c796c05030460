/*
 * Builds display strings for locations from their properties, preferring the title and falling
 * back to the full address or the city string. getFeatureDisplayName chooses a format by location
 * group and delegates to the two helpers below.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.BaseApp
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.config.ConfigParams
import at.wienerlinien.wienmobillab.R

object AddressUtil {
    fun getDisplayTitle(properties: Properties?): String {
        // An empty title is kept here, unlike in getTitleOrFullAddress. Null properties give an
        // empty string.
        return (properties?.title ?: properties?.toFullAddressString()).orEmpty()
    }

    fun getFeatureDisplayName(feature: Feature?): String {
        val properties = feature?.properties ?: return ""
        return when {
            // This check comes before the address case, so an address in a primary group never
            // gets its city appended.
            ConfigParams.primaryGroupIds.contains(properties.locationGroupId) ->
                if (feature.isDefaultGroup())
                    BaseApp.instance.getString(R.string.operator_wmstations) + " " + getTitleOrFullAddress(properties)
                else
                    getTitleOrFullAddress(properties)

            properties.locationGroupType == LocationGroupType.address ->
                getTitleWithCity(properties)

            else ->
                getTitleOrFullAddress(properties)
        }
    }

    fun getTitleWithCity(properties: Properties): String {
        val title = properties.title
        val city = properties.toCityString()

        return if (title.isNullOrBlank()) {
            city
        } else {
            val trimmedTitle = title.trim()
            // Example: title " Town " with city "town" returns "Town", and title "Station A" with
            // city "Town" returns "Station A, Town".
            val isSameCityString = trimmedTitle.lowercase() == city.trim().lowercase() || city.isBlank()
            if (isSameCityString) {
                trimmedTitle
            } else {
                "$trimmedTitle, $city"
            }
        }
    }

    fun getTitleOrFullAddress(properties: Properties): String {
        // Only a null or empty title falls back to the address. A title made only of spaces is
        // returned as is.
        return properties.title?.takeIf { it.isNotEmpty() } ?: properties.toFullAddressString()
    }
}
