package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum

/**
 * The location groups of the location API (Properties.locationGroupId) and the location types the
 * app requests per provider.
 */
object LocationGroupTypeUtil {

    // public transport stops and stations
    const val primaryGroupId = 1L
    const val secondaryGroupId = 2L
    const val singleGroupId = 3L

    // VAO (regional) stations
    const val firstVaoGroupId = 10L
    const val secondVaoGroupId = 11L

    // rail stations
    const val firstRailGroupId = 20L
    const val secondRailGroupId = 21L

    // scooter sharing
    const val firstScooterGroupId = 30L
    const val secondScooterGroupId = 31L
    const val thirdScooterGroupId = 32L

    // car sharing and car stations
    const val firstCarGroupId = 35L
    const val secondCarGroupId = 36L

    // bike sharing stations
    const val firstBikeGroupId = 38L
    const val secondBikeGroupId = 39L

    // special places (taxi ranks, park and ride, ...)
    const val firstSpecialGroupId = 42L
    const val secondSpecialGroupId = 43L
    const val thirdSpecialGroupId = 44L

    // other groups shown on the map
    const val extraGroupId = 50L
    const val secondExtraGroupId = 51L

    fun defaultGroupId(): Long = primaryGroupId

    /**
     * The groups that count as location groups of their own (opened as a group, not as a stop).
     */
    fun locationGroupIds(): Set<Long> = setOf(
        firstSpecialGroupId,
        secondSpecialGroupId,
        thirdSpecialGroupId,
        extraGroupId,
        secondExtraGroupId
    )

    /**
     * The location types the app searches for, by provider.
     */
    fun groupTypes(): List<Pair<LocationProviderEnum, LocationGroupType>> = listOf(
        LocationProviderEnum.vao to LocationGroupType.stop,
        LocationProviderEnum.vao to LocationGroupType.station,
        LocationProviderEnum.vao to LocationGroupType.address,
        LocationProviderEnum.vao to LocationGroupType.poi,
        LocationProviderEnum.local to LocationGroupType.stop,
        LocationProviderEnum.local to LocationGroupType.station,
        LocationProviderEnum.local to LocationGroupType.metastation,
        LocationProviderEnum.local to LocationGroupType.line
    )

    fun groupByProvider(types: List<Pair<LocationProviderEnum, LocationGroupType>>): Map<LocationProviderEnum, List<LocationGroupType>> =
        types.groupBy({ it.first }, { it.second })

    fun defaultGroupTypesByProvider(): Map<LocationProviderEnum, List<LocationGroupType>> = groupByProvider(
        listOf(
            LocationProviderEnum.vao to LocationGroupType.stop,
            LocationProviderEnum.vao to LocationGroupType.station
        )
    )

    /**
     * Types added to the full search: addresses and points of interest from Google.
     */
    fun getAdditionalSearchTypes(): Map<LocationProviderEnum, List<LocationGroupType>> = groupByProvider(
        listOf(
            LocationProviderEnum.google to LocationGroupType.address,
            LocationProviderEnum.google to LocationGroupType.poi
        )
    )

    /**
     * Types requested for the members of a location group.
     */
    fun getLocationGroupRequestTypes(): Map<LocationProviderEnum, List<LocationGroupType>> = groupByProvider(
        listOf(
            LocationProviderEnum.local to LocationGroupType.poi,
            LocationProviderEnum.local to LocationGroupType.station,
            LocationProviderEnum.local to LocationGroupType.vehiclePool
        )
    )

    /**
     * Types requested for the sharing (bike, car, scooter) tabs.
     */
    fun mobilityLocationTypes(): Map<LocationProviderEnum, List<LocationGroupType>> = groupByProvider(
        listOf(
            LocationProviderEnum.local to LocationGroupType.station,
            LocationProviderEnum.local to LocationGroupType.vehiclePool,
            LocationProviderEnum.local to LocationGroupType.poi
        )
    )

    /**
     * The name of a location group, or null for a group without a name of its own.
     */
    fun getLocationGroupTypeString(locationGroupId: Long?, context: Context): String? {
        val name = when (locationGroupId) {
            firstBikeGroupId, secondBikeGroupId -> at.upstream.citymobil.R.string.mobility_service_bikesharing
            firstCarGroupId, secondCarGroupId -> at.upstream.citymobil.R.string.mobility_service_carsharing
            firstScooterGroupId, secondScooterGroupId, thirdScooterGroupId -> at.upstream.citymobil.R.string.mobility_service_scootersharing
            firstSpecialGroupId -> at.upstream.citymobil.R.string.monitor_group_taxi
            else -> return null
        }
        return context.getString(name)
    }
}
