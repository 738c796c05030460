/*
 * Provides fixed tables that give each map marker two drawables, one for normal and one for
 * selected, chosen by transport operator. Every table is a Map from a nullable Operator to a
 * MarkerIcon, and each entry is built through createOperatorIcons. Many tables are wrapped with
 * withDefault, so that getValue returns a fallback pair for operators that are not listed. The
 * nested MarkerPins object hands the tables out, either by reusing a companion table or by
 * building a one-pin table on each call. Reading with [] or get ignores any default and returns
 * null for a missing key, so the caller's lookup style decides whether a fallback applies.
 */
package at.upstream.citymobil.common

import androidx.annotation.DrawableRes
import at.upstream.citymobil.common.ToggleColors as MarkerIcon
import at.upstream.citymobil.R
import at.upstream.citymobil.api.model.lines.Operator

/**
 * Declares no instance members. Its content is in the companion object, the nested MarkerPins
 * object and the MarkerState enum.
 */
class MarkerResource {

    /**
     * Each table here is built once, when the companion object is first initialized, and then
     * shared by every reader. The tables are typed as read-only Map, so they offer no calls that
     * change them.
     */
    companion object {

        /**
         * Wraps an operator key and its two drawables in a Pair, so the result can go straight
         * into mapOf as one entry. Every call below passes the plain drawable first and the
         * "_selected" drawable second. That order is handed unchanged to the MarkerIcon
         * constructor, so swapping the arguments would swap the two states on the map.
         */
        fun createOperatorIcons(operator: Operator?, @DrawableRes markerDrawable: Int, @DrawableRes markerSelectedDrawable: Int): Pair<Operator?, MarkerIcon> {
            return Pair(operator, MarkerIcon(markerDrawable, markerSelectedDrawable))
        }

        //stop
        val defaultMarkers = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_marker, R.drawable.map_stop_marker)
        ).withDefault {
            // The default repeats the only entry, so getValue returns map_stop_marker for any
            // operator, null or not. The same drawable fills both slots, so a selected marker
            // looks the same as an unselected one.
            MarkerIcon(R.drawable.map_stop_marker, R.drawable.map_stop_marker)
        }
        /**
         * Has no withDefault and its only key is null. getValue(null) yields the cat pair, while
         * getValue with any non-null operator throws NoSuchElementException, and [] returns null
         * for it.
         */
        val catMarkers = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_cat, R.drawable.map_stop_cat_selected)
        )
        /**
         * Keyed by three operators. With getValue, any other operator, null included, falls
         * through to the shared pair below. Example: getValue(Operator.westbahn) gives
         * map_stop_westbahn, while getValue(null) gives map_stop_marker_shared.
         */
        val oebbWestbahnCatMarkers = mapOf(
            createOperatorIcons(Operator.oebb, R.drawable.map_stop_oebb, R.drawable.map_stop_oebb_selected),
            createOperatorIcons(Operator.westbahn, R.drawable.map_stop_westbahn, R.drawable.map_stop_westbahn_selected),
            createOperatorIcons(Operator.cat, R.drawable.map_stop_cat, R.drawable.map_stop_cat_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_marker_shared, R.drawable.map_stop_marker_shared_selected)
        }
        /**
         * Has the same shape as catMarkers: a single null key and no default. Through getValue,
         * only a null operator resolves and every other operator throws.
         */
        val oebbMarkers = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_oebb, R.drawable.map_stop_oebb_selected)
        )
        /**
         * Same rule as oebbMarkers: a null key with no default, so getValue with a non-null
         * operator throws.
         */
        val wlbMarkers = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_wlb, R.drawable.map_stop_wlb_selected)
        )
        /**
         * The wienerlinien entry and the fallback hold the same pink pair, so wlb is the only
         * operator with its own icons here. Example: getValue(Operator.wlb) yields map_stop_wlb,
         * while getValue(Operator.cat) and getValue(null) both yield the pink pair.
         */
        val wlbWienerlinienMarkers = mapOf(
            createOperatorIcons(Operator.wlb, R.drawable.map_stop_wlb, R.drawable.map_stop_wlb_selected),
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_pink, R.drawable.map_stop_wienerlinien_pink_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_pink, R.drawable.map_stop_wienerlinien_pink_selected)
        }
        /**
         * Keyed only by wienerlinien, with a default equal to that entry, so getValue returns
         * these icons for every operator. The key matters only to [] and get, where any other
         * operator yields null. One drawable serves both states, so selecting this marker does not
         * change how it looks.
         */
        val wienerlinienMarkers410 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_410, R.drawable.map_stop_wienerlinien_410)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_410, R.drawable.map_stop_wienerlinien_410)
        }
        val westbahnMarkers = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_westbahn, R.drawable.map_stop_westbahn_selected)
        )
        /**
         * Follows the same single-key-plus-matching-default pattern as wienerlinienMarkers410,
         * keyed by viennaAirportLine. Unlike that table, it has a separate selected drawable.
         */
        val viennaAirportMarkers = mapOf(
            createOperatorIcons(Operator.viennaAirportLine, R.drawable.map_stop_wienflughafen, R.drawable.map_stop_wienflughafen_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienflughafen, R.drawable.map_stop_wienflughafen_selected)
        }
        /**
         * The fallback is a third pair that neither key uses. wlb and viennaAirportLine each get
         * their own icons through getValue, and any other operator or null gets the combined
         * shared pair.
         */
        val wlbViennaMarkers = mapOf(
            createOperatorIcons(Operator.wlb, R.drawable.map_stop_wlb, R.drawable.map_stop_wlb_selected),
            createOperatorIcons(Operator.viennaAirportLine, R.drawable.map_stop_wienflughafen, R.drawable.map_stop_wienflughafen_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_marker_wlb_viennaairport_shared, R.drawable.map_stop_marker_wlb_viennaairport_shared_selected)
        }
        /**
         * Like every wienerlinienMarkers table from here down to 426, this one is keyed by
         * wienerlinien with a default equal to that entry, so getValue never throws for it. Only
         * the drawable names differ between these tables. Here the selected name puts "selected"
         * before the number, whereas the tables from 366 onward put it after.
         */
        val wienerlinienMarkers350 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_350, R.drawable.map_stop_wienerlinien_selected_350)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_350, R.drawable.map_stop_wienerlinien_selected_350)
        }
        /**
         * As in wienerlinienMarkers410, the same drawable fills both slots, so the selected state
         * shows no change.
         */
        val wienerlinienMarkers349 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_349, R.drawable.map_stop_wienerlinien_349)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_349, R.drawable.map_stop_wienerlinien_349)
        }
        /**
         * Has a distinct selected drawable, like the other numbered wienerlinien tables except 349
         * and 410.
         */
        val wienerlinienMarkers366 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_366, R.drawable.map_stop_wienerlinien_366_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_366, R.drawable.map_stop_wienerlinien_366_selected)
        }
        val wienerlinienMarkers376 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_376, R.drawable.map_stop_wienerlinien_376_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_376, R.drawable.map_stop_wienerlinien_376_selected)
        }
        val wienerlinienMarkers382 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_382, R.drawable.map_stop_wienerlinien_382_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_382, R.drawable.map_stop_wienerlinien_382_selected)
        }
        val wienerlinienMarkers388 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_388, R.drawable.map_stop_wienerlinien_388_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_388, R.drawable.map_stop_wienerlinien_388_selected)
        }
        val wienerlinienMarkers392 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_392, R.drawable.map_stop_wienerlinien_392_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_392, R.drawable.map_stop_wienerlinien_392_selected)
        }
        val wienerlinienMarkers394 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_394, R.drawable.map_stop_wienerlinien_394_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_394, R.drawable.map_stop_wienerlinien_394_selected)
        }
        val wienerlinienMarkers370 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_370, R.drawable.map_stop_wienerlinien_370_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_370, R.drawable.map_stop_wienerlinien_370_selected)
        }
        val wienerlinienMarkers368 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_368, R.drawable.map_stop_wienerlinien_368_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_368, R.drawable.map_stop_wienerlinien_368_selected)
        }
        val wienerlinienMarkers372 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_372, R.drawable.map_stop_wienerlinien_372_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_372, R.drawable.map_stop_wienerlinien_372_selected)
        }
        val wienerlinienMarkers374 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_374, R.drawable.map_stop_wienerlinien_374_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_374, R.drawable.map_stop_wienerlinien_374_selected)
        }
        val wienerlinienMarkers378 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_378, R.drawable.map_stop_wienerlinien_378_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_378, R.drawable.map_stop_wienerlinien_378_selected)
        }
        val wienerlinienMarkers380 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_380, R.drawable.map_stop_wienerlinien_380_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_380, R.drawable.map_stop_wienerlinien_380_selected)
        }
        val wienerlinienMarkers384 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_384, R.drawable.map_stop_wienerlinien_384_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_384, R.drawable.map_stop_wienerlinien_384_selected)
        }
        val wienerlinienMarkers386 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_386, R.drawable.map_stop_wienerlinien_386_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_386, R.drawable.map_stop_wienerlinien_386_selected)
        }
        val wienerlinienMarkers390 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_390, R.drawable.map_stop_wienerlinien_390_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_390, R.drawable.map_stop_wienerlinien_390_selected)
        }
        val wienerlinienMarkers413 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_413, R.drawable.map_stop_wienerlinien_413_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_413, R.drawable.map_stop_wienerlinien_413_selected)
        }
        val wienerlinienMarkers415 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_415, R.drawable.map_stop_wienerlinien_415_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_415, R.drawable.map_stop_wienerlinien_415_selected)
        }
        val wienerlinienMarkers420 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_420, R.drawable.map_stop_wienerlinien_420_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_420, R.drawable.map_stop_wienerlinien_420_selected)
        }
        val wienerlinienMarkers422 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_422, R.drawable.map_stop_wienerlinien_422_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_422, R.drawable.map_stop_wienerlinien_422_selected)
        }
        val wienerlinienMarkers424 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_424, R.drawable.map_stop_wienerlinien_424_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_424, R.drawable.map_stop_wienerlinien_424_selected)
        }
        val wienerlinienMarkers426 = mapOf(
            createOperatorIcons(Operator.wienerlinien, R.drawable.map_stop_wienerlinien_426, R.drawable.map_stop_wienerlinien_426_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_wienerlinien_426, R.drawable.map_stop_wienerlinien_426_selected)
        }
        /**
         * Most unassigned tables have only a null key and no default. With getValue they resolve a
         * null operator and throw for any other. The 331 tables, 343, 360 and 408 add a default
         * instead, so every operator resolves in those.
         */
        val unassignedMarkers318 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_318, R.drawable.map_stop_unassigned_selected_318)
        )

        val unassignedMarkers323 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_323, R.drawable.map_stop_unassigned_selected_323)
        )
        val unassignedMarkers327 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_327, R.drawable.map_stop_unassigned_selected_327)
        )
        val unassignedMarkers329 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_329, R.drawable.map_stop_unassigned_selected_329)
        )
        /**
         * The default matches the null entry, so getValue gives the 331 pair for any operator.
         */
        val unassignedMarkers331 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_331, R.drawable.map_stop_unassigned_selected_331)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_unassigned_331, R.drawable.map_stop_unassigned_selected_331)
        }
        /**
         * This table, unassignedMarkers331 and unassignedMarkers331Variant hold the same null
         * entry and the same default drawables, so any lookup gets the same drawable pair from all
         * three. They are still separate map instances, so an identity check tells them apart.
         */
        val unassignedMarkers331Alt = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_331, R.drawable.map_stop_unassigned_selected_331)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_unassigned_331, R.drawable.map_stop_unassigned_selected_331)
        }
        val unassignedMarkers331Variant = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_331, R.drawable.map_stop_unassigned_selected_331)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_unassigned_331, R.drawable.map_stop_unassigned_selected_331)
        }
        val unassignedMarkers333 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_333, R.drawable.map_stop_unassigned_selected_333)
        )
        val unassignedMarkers335 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_335, R.drawable.map_stop_unassigned_selected_335)
        )
        val unassignedMarkers337 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_337, R.drawable.map_stop_unassigned_selected_337)
        )
        val unassignedMarkers339 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_339, R.drawable.map_stop_unassigned_selected_339)
        )
        val unassignedMarkers341 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_341, R.drawable.map_stop_unassigned_selected_341)
        )
        /**
         * Has a default equal to its null entry, so unlike most of its unassigned neighbours it
         * resolves any operator through getValue.
         */
        val unassignedMarkers343 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_343, R.drawable.map_stop_unassigned_selected_343)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_unassigned_343, R.drawable.map_stop_unassigned_selected_343)
        }
        val unassignedMarkers345 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_345, R.drawable.map_stop_unassigned_selected_345)
        )
        val unassignedMarkers347 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_347, R.drawable.map_stop_unassigned_selected_347)
        )
        val unassignedMarkers354 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_354, R.drawable.map_stop_unassigned_selected_354)
        )
        val unassignedMarkers356 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_356, R.drawable.map_stop_unassigned_selected_356)
        )
        val unassignedMarkers358 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_358, R.drawable.map_stop_unassigned_selected_358)
        )
        /**
         * Like 343, this table pairs its null entry with a matching default, so getValue never
         * throws here.
         */
        val unassignedMarkers360 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_360, R.drawable.map_stop_unassigned_selected_360)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_unassigned_360, R.drawable.map_stop_unassigned_selected_360)
        }
        val unassignedMarkers362 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_362, R.drawable.map_stop_unassigned_selected_362)
        )
        val unassignedMarkers364 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_364, R.drawable.map_stop_unassigned_selected_364)
        )
        val unassignedMarkers396 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_396, R.drawable.map_stop_unassigned_selected_396)
        )
        val unassignedMarkers400 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_400, R.drawable.map_stop_unassigned_selected_400)
        )
        val unassignedMarkers402 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_402, R.drawable.map_stop_unassigned_selected_402)
        )
        val unassignedMarkers404 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_404, R.drawable.map_stop_unassigned_selected_404)
        )
        val unassignedMarkers406 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_406, R.drawable.map_stop_unassigned_selected_406)
        )
        /**
         * Uses no 408-specific drawable. Both the null entry and the default are the shared stop
         * marker pair, the same pair oebbWestbahnCatMarkers falls back to.
         */
        val unassignedMarkers408 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_marker_shared, R.drawable.map_stop_marker_shared_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_marker_shared, R.drawable.map_stop_marker_shared_selected)
        }
        /**
         * Back to a null key with no default, so a non-null operator passed to getValue throws.
         */
        val unassignedMarkers432 = mapOf(
            createOperatorIcons(null, R.drawable.map_stop_unassigned_432, R.drawable.map_stop_unassigned_selected_432)
        )
        /**
         * Keyed by taxi with a matching default. getValue gives the taxi pair for any operator,
         * while [] gives it only for Operator.taxi and returns null otherwise.
         */
        val taxiMarkers = mapOf(
            createOperatorIcons(Operator.taxi, R.drawable.map_stop_taxi, R.drawable.map_stop_taxi_selected)
        ).withDefault {
            MarkerIcon(R.drawable.map_stop_taxi, R.drawable.map_stop_taxi_selected)
        }
    }

    /**
     * Map pins by the kind of line or operator they stand for, as normal and selected drawables.
     * Where a stop marker table above stands for the same operator, its pins are that table. The
     * other tables give every operator, null included, the same pin.
     */
    object MarkerPins {

        /**
         * Builds a table with a null entry and a default of the same pair, so getValue resolves
         * every operator, null included. Both mapOf and the withDefault wrapper run anew on each
         * call. Two calls therefore give the same drawables but distinct objects, unlike the
         * functions below that return a companion table.
         */
        private fun pins(@DrawableRes pin: Int, @DrawableRes selectedPin: Int): Map<Operator?, MarkerIcon> =
            mapOf(createOperatorIcons(null, pin, selectedPin)).withDefault { MarkerIcon(pin, selectedPin) }

        /**
         * Each one-line function like this only fixes which drawable pair pins() receives. Nothing
         * is cached, so a caller that asks repeatedly builds a new map every time.
         */
        fun bikeSharingPins() = pins(R.drawable.map_pin_bike_sharing, R.drawable.map_pin_bike_sharing_selected)
        fun busLinePins() = pins(R.drawable.map_pin_bus_line, R.drawable.map_pin_bus_line_selected)
        fun busPins() = pins(R.drawable.map_pin_bus, R.drawable.map_pin_bus_selected)
        fun callTaxiPins() = pins(R.drawable.map_pin_call_taxi, R.drawable.map_pin_call_taxi_selected)
        fun car2goPins() = pins(R.drawable.map_pin_car2go, R.drawable.map_pin_car2go_selected)
        fun carSharingPins() = pins(R.drawable.map_pin_car_sharing, R.drawable.map_pin_car_sharing_selected)
        fun carSharingStationPins() = pins(R.drawable.map_pin_car_sharing_station, R.drawable.map_pin_car_sharing_station_selected)
        /**
         * Returns the shared catMarkers table rather than a new one. It has no default, so
         * getValue with a non-null operator throws, unlike the tables that pins() builds.
         */
        fun catPins() = catMarkers
        fun circPins() = pins(R.drawable.map_pin_circ, R.drawable.map_pin_circ_selected)
        /**
         * Returns defaultMarkers, whose default matches its entry. It behaves like a table built
         * by pins(), but every call returns the same instance.
         */
        fun defaultPins() = defaultMarkers
        fun dockingStationPins() = pins(R.drawable.map_pin_docking_station, R.drawable.map_pin_docking_station_selected)
        fun driveNowPins() = pins(R.drawable.map_pin_drive_now, R.drawable.map_pin_drive_now_selected)
        fun eChargingPins() = pins(R.drawable.map_pin_e_charging, R.drawable.map_pin_e_charging_selected)
        fun eTaxiPins() = pins(R.drawable.map_pin_e_taxi, R.drawable.map_pin_e_taxi_selected)
        fun easywayPins() = pins(R.drawable.map_pin_easyway, R.drawable.map_pin_easyway_selected)
        fun elevatorPins() = pins(R.drawable.map_pin_elevator, R.drawable.map_pin_elevator_selected)
        fun europcarPins() = pins(R.drawable.map_pin_europcar, R.drawable.map_pin_europcar_selected)
        fun familyOfPowerPins() = pins(R.drawable.map_pin_family_of_power, R.drawable.map_pin_family_of_power_selected)
        fun kmStationsPins() = pins(R.drawable.map_pin_km_stations, R.drawable.map_pin_km_stations_selected)
        /**
         * Returns wlbMarkers, which has a null key and no default, so it follows the same getValue
         * rule as catPins.
         */
        fun localRailwayPins() = wlbMarkers
        /**
         * The metro functions from here to metroU6TrainSPins differ only in the drawable pair they
         * pass. Each builds its own table through pins().
         */
        fun metroU1Pins() = pins(R.drawable.map_pin_metro_u1, R.drawable.map_pin_metro_u1_selected)
        fun metroU1TrainSPins() = pins(R.drawable.map_pin_metro_u1_train_s, R.drawable.map_pin_metro_u1_train_s_selected)
        fun metroU1U2Pins() = pins(R.drawable.map_pin_metro_u1_u2, R.drawable.map_pin_metro_u1_u2_selected)
        fun metroU1U2U4Pins() = pins(R.drawable.map_pin_metro_u1_u2_u4, R.drawable.map_pin_metro_u1_u2_u4_selected)
        fun metroU1U3Pins() = pins(R.drawable.map_pin_metro_u1_u3, R.drawable.map_pin_metro_u1_u3_selected)
        fun metroU1U4Pins() = pins(R.drawable.map_pin_metro_u1_u4, R.drawable.map_pin_metro_u1_u4_selected)
        fun metroU2Pins() = pins(R.drawable.map_pin_metro_u2, R.drawable.map_pin_metro_u2_selected)
        fun metroU2TrainSPins() = pins(R.drawable.map_pin_metro_u2_train_s, R.drawable.map_pin_metro_u2_train_s_selected)
        fun metroU2U3Pins() = pins(R.drawable.map_pin_metro_u2_u3, R.drawable.map_pin_metro_u2_u3_selected)
        fun metroU2U4Pins() = pins(R.drawable.map_pin_metro_u2_u4, R.drawable.map_pin_metro_u2_u4_selected)
        fun metroU3Pins() = pins(R.drawable.map_pin_metro_u3, R.drawable.map_pin_metro_u3_selected)
        fun metroU3TrainSPins() = pins(R.drawable.map_pin_metro_u3_train_s, R.drawable.map_pin_metro_u3_train_s_selected)
        fun metroU3U4Pins() = pins(R.drawable.map_pin_metro_u3_u4, R.drawable.map_pin_metro_u3_u4_selected)
        fun metroU3U6Pins() = pins(R.drawable.map_pin_metro_u3_u6, R.drawable.map_pin_metro_u3_u6_selected)
        fun metroU4Pins() = pins(R.drawable.map_pin_metro_u4, R.drawable.map_pin_metro_u4_selected)
        fun metroU4TrainSPins() = pins(R.drawable.map_pin_metro_u4_train_s, R.drawable.map_pin_metro_u4_train_s_selected)
        fun metroU4U6Pins() = pins(R.drawable.map_pin_metro_u4_u6, R.drawable.map_pin_metro_u4_u6_selected)
        fun metroU5Pins() = pins(R.drawable.map_pin_metro_u5, R.drawable.map_pin_metro_u5_selected)
        fun metroU5TrainSPins() = pins(R.drawable.map_pin_metro_u5_train_s, R.drawable.map_pin_metro_u5_train_s_selected)
        fun metroU6Pins() = pins(R.drawable.map_pin_metro_u6, R.drawable.map_pin_metro_u6_selected)
        fun metroU6TrainSPins() = pins(R.drawable.map_pin_metro_u6_train_s, R.drawable.map_pin_metro_u6_train_s_selected)
        fun nextbikePins() = pins(R.drawable.map_pin_nextbike, R.drawable.map_pin_nextbike_selected)
        fun nightBusLinePins() = pins(R.drawable.map_pin_night_bus_line, R.drawable.map_pin_night_bus_line_selected)
        fun nightBusPins() = pins(R.drawable.map_pin_night_bus, R.drawable.map_pin_night_bus_selected)
        /**
         * Returns oebbMarkers, another table with a null key and no default, so a non-null
         * operator makes getValue throw.
         */
        fun oebbPins() = oebbMarkers
        fun parkingPins() = pins(R.drawable.map_pin_parking, R.drawable.map_pin_parking_selected)
        /**
         * Returns wlbWienerlinienMarkers. It is one of two tables handed out here that are keyed
         * by operators rather than by null, the other being taxiMarkers. In it, wlb gets its own
         * icons, and every other operator, null included, gets the pink pair.
         */
        fun publicTransportPins() = wlbWienerlinienMarkers
        fun railAndDrivePins() = pins(R.drawable.map_pin_rail_and_drive, R.drawable.map_pin_rail_and_drive_selected)
        fun serviceCenterPins() = pins(R.drawable.map_pin_service_center, R.drawable.map_pin_service_center_selected)
        fun shareNowPins() = pins(R.drawable.map_pin_share_now, R.drawable.map_pin_share_now_selected)
        fun sixtPins() = pins(R.drawable.map_pin_sixt, R.drawable.map_pin_sixt_selected)
        fun taxi2244Pins() = pins(R.drawable.map_pin_taxi2244, R.drawable.map_pin_taxi2244_selected)
        /**
         * Returns the shared taxiMarkers. Because its default equals the taxi entry, getValue
         * gives the taxi pair for every operator, and [] gives it only for Operator.taxi.
         */
        fun taxiPins() = taxiMarkers
        fun tierPins() = pins(R.drawable.map_pin_tier, R.drawable.map_pin_tier_selected)
        fun trainPins() = pins(R.drawable.map_pin_train, R.drawable.map_pin_train_selected)
        fun trainSPins() = pins(R.drawable.map_pin_train_s, R.drawable.map_pin_train_s_selected)
        fun tramLinePins() = pins(R.drawable.map_pin_tram_line, R.drawable.map_pin_tram_line_selected)
        fun tramPins() = pins(R.drawable.map_pin_tram, R.drawable.map_pin_tram_selected)
        /**
         * Returns westbahnMarkers, which has a null key and no default, so only a null operator
         * resolves through getValue.
         */
        fun westbahnPins() = westbahnMarkers
    }

    /**
     * Two values, matching the two drawables each MarkerIcon here is built from: plain first and
     * selected second. No code in this class converts a MarkerState into one of those drawables.
     */
    enum class MarkerState {
        NORMAL,
        SELECTED
    }
}
