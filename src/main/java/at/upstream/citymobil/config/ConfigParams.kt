/*
 * Holds app-wide constant configuration: the tracking consent mode, provider filter options
 * grouped by vehicle kind, and location group id collections built from LocationGroupTypeUtil.
 * Every value lives in the companion object and is computed once, when that object is first used.
 * The id collections are joined with union, which returns an insertion-ordered Set without
 * duplicates, so several results are Sets even where their parts are Lists.
 */
package at.upstream.citymobil.config

import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.core.common.Analytics
import map.FilterOptions

class ConfigParams {
    companion object {
        val trackingConsent: Analytics.TrackingConsent = Analytics.TrackingConsent.OPT_IN

        val wlCodes: Set<String> = setOf("WL")

        // vao stations
        val vaoStations: Set<FilterOptions> = setOf(
            FilterOptions(
                "vao",
                setOf(
                    "public-transport-station"
                )
            ),
        )

        // bike station providers
        val bikeProviders: Set<FilterOptions> =
            setOf(
                FilterOptions(
                    "wienmobilrad",
                    setOf(
                        "bicycle-station"
                    )
                ),
                FilterOptions(
                    "nextbike",
                    setOf(
                        "bicycle-station"),
                ),
                FilterOptions(
                    "wienmobilstation",
                    setOf()
                )
            )

        // all scooter providers
        val scooterProviders: Set<FilterOptions> = setOf(
            FilterOptions(
                "tier",
                setOf(
                    "scooter"
                )
            ),
        )

        // all car providers
        val carProviders: Set<FilterOptions> = setOf(
            FilterOptions(
                "sharenow",
                setOf("car")
            ),
            FilterOptions(
                "wienmobilauto",
                setOf("car")
            ),
            FilterOptions(
                "railanddrive",
                setOf("car")
            ),
            FilterOptions(
                "eloop",
                setOf("car")
            ),
        )

        // car station providers
        val carStationProviders: Set<FilterOptions> = setOf(
            FilterOptions(
                "wienmobilstation",
                setOf()
            ),
            FilterOptions(
                "europcar",
                setOf()
            ),
            FilterOptions(
                "sixt",
                setOf("car-station")
            ),
            FilterOptions(
                "wipark",
                setOf()
            ),
            FilterOptions(
                "ogdwien",
                setOf()
            ),
        )

        val vaoProviders = listOf(LocationProviderEnum.vao)
        val ezpProviders = listOf(LocationProviderEnum.ezp)

        /**
         * Both maps are computed from LocationGroupTypeUtil once, at companion initialization, and
         * are not refreshed afterwards.
         */
        val groupTypesByProvider = LocationGroupTypeUtil.groupByProvider(LocationGroupTypeUtil.groupTypes())
        val defaultGroupTypesByProvider = LocationGroupTypeUtil.defaultGroupTypesByProvider()

        /**
         * Single-element lists wrapping one named id each, so they can be joined into the unions
         * below.
         */
        val primaryGroupIds = listOf(LocationGroupTypeUtil.primaryGroupId)
        val secondaryGroupIds = listOf(LocationGroupTypeUtil.secondaryGroupId)
        /**
         * Empty, so any union that includes it gains nothing from it.
         */
        val baseGroupIds = listOf<Long>()
        val vaoGroupIds = listOf(LocationGroupTypeUtil.firstVaoGroupId, LocationGroupTypeUtil.secondVaoGroupId)
        /**
         * Because baseGroupIds is empty, this Set holds just the two vao ids in their listed
         * order.
         */
        val baseAndVaoGroupIds = baseGroupIds union vaoGroupIds
        val railGroupIds = listOf(LocationGroupTypeUtil.firstRailGroupId, LocationGroupTypeUtil.secondRailGroupId)
        /**
         * Union runs left to right: base and vao ids, then rail ids, then the primary id, with
         * each id kept once.
         */
        val allGroupIds = baseAndVaoGroupIds union railGroupIds union primaryGroupIds
        val scooterGroupIds = listOf(LocationGroupTypeUtil.firstScooterGroupId, LocationGroupTypeUtil.secondScooterGroupId, LocationGroupTypeUtil.thirdScooterGroupId)
        val carGroupIds = listOf(LocationGroupTypeUtil.firstCarGroupId, LocationGroupTypeUtil.secondCarGroupId)
        val bikeGroupIds = listOf(LocationGroupTypeUtil.firstBikeGroupId, LocationGroupTypeUtil.secondBikeGroupId)
        /**
         * Mixes named ids with two literal ids. As a Set, an id that appears twice here is kept
         * only once.
         */
        val specialGroupIds = setOf(
            LocationGroupTypeUtil.firstSpecialGroupId,
            LocationGroupTypeUtil.secondSpecialGroupId,
            LocationGroupTypeUtil.thirdSpecialGroupId,
            45L,
            46L
        )
        val singleGroupIds = listOf(LocationGroupTypeUtil.singleGroupId)
        val extraGroupIds = listOf(LocationGroupTypeUtil.extraGroupId)
        val excludedIds: List<Long> = listOf<Long>()
        val secondExtraGroupIds = listOf(LocationGroupTypeUtil.secondExtraGroupId)
        val extraGroupIds3 = setOf<Long>()
        val extraGroupIds4 = setOf<Long>()
        /**
         * secondExtraGroupId comes in both directly and through secondExtraGroupIds, and union keeps it
         * once. The empty excludedIds adds nothing.
         */
        val allExcludedIds = listOf(LocationGroupTypeUtil.secondExtraGroupId) union bikeGroupIds union carGroupIds union scooterGroupIds union extraGroupIds union excludedIds union secondExtraGroupIds union primaryGroupIds union singleGroupIds
        val additionalGroupIds: List<Long> = listOf()
    }
}
