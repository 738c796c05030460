/*
 * Supplies fixed lookup tables that map a transport operator, or null, to a ColorSet of Android
 * color resource IDs, with one table per line category or mobility provider. Each table is built
 * once inside the private Colors object, and the companion exposes it through a property whose
 * getter returns that same stored map. Callers pick a table by category and look up an operator in
 * it. Tables wrapped with withDefault answer getValue for any unlisted operator with a fallback
 * ColorSet, while the others answer only for the keys they store. Plain get or [] ignores the
 * fallbacks and returns null for a missing key.
 */
package at.upstream.citymobil.common

import androidx.annotation.ColorRes
import at.upstream.citymobil.api.model.lines.Operator
import at.wienerlinien.wienmobillab.R

class ColorResource {

    /**
     * Kotlin initializes this object on its first access, so all tables are created together the
     * first time any companion property is read, and they are then reused for the life of the
     * process. Because mapOf keeps the later of two pairs with the same operator, adding a
     * duplicate key silently replaces the earlier entry.
     */
    private object Colors {

        /**
         * Only the null key is stored here. getValue with any other operator falls back to the
         * default below, which builds a new ColorSet on every such call rather than returning the
         * stored one.
         */
        val whiteColors = mapOf(
            createEntry(null, R.color.white)
        ).withDefault {
            ColorSet(R.color.white)
        }

        /**
         * Example: getValue(Operator.wlb) returns the badnerbahn_blue set and
         * getValue(Operator.viennaAirportLine) returns the vienna_airport_line set. getValue for
         * any other operator, including null, returns a set built from bus_blue.
         */
        val badnerAndAirportColors = mapOf(
            createEntry(Operator.wlb, R.color.badnerbahn_blue),
            createEntry(Operator.viennaAirportLine, R.color.vienna_airport_line)
        ).withDefault {
            ColorSet(R.color.bus_blue)
        }

        /**
         * The listed entry and the fallback pass the same two colors, so every operator given to
         * getValue resolves to the same pair of resources.
         */
        val nightlineColors = mapOf(
            createEntry(Operator.wienerlinien, R.color.nightline_blue, R.color.nightline_yellow)
        ).withDefault {
            ColorSet(R.color.nightline_blue, R.color.nightline_yellow)
        }

        /**
         * The westbahn and cat entries pass their dark shade as the named textColor argument and
         * leave second unset. The fallback for unlisted operators, null included, is the oebb_red
         * set.
         */
        val regionalRailColors = mapOf(
            createEntry(Operator.oebb, R.color.oebb_red),
            createEntry(Operator.westbahn, R.color.westbahn_green, textColor = R.color.westbahn_darkgreen),
            createEntry(Operator.cat, R.color.airport_green, textColor = R.color.airport_darkgreen)
        ).withDefault {
            ColorSet(R.color.oebb_red)
        }

        val sbahnColors = mapOf(
            createEntry(null, R.color.sbahn_blue)
        ).withDefault {
            ColorSet(R.color.sbahn_blue)
        }

        val regionalRailDarkColors = mapOf(
            createEntry(Operator.oebb, R.color.oebb_red),
            createEntry(Operator.westbahn, R.color.westbahn_green, second = R.color.westbahn_darkgreen),
            createEntry(Operator.cat, R.color.airport_green, second = R.color.airport_darkgreen)
        ).withDefault {
            ColorSet(R.color.oebb_red)
        }

        /**
         * Example: getValue(Operator.wlb) gives badnerbahn_blue, while
         * getValue(Operator.wienerlinien), null or any other operator gives bim_red.
         */
        val tramColors = mapOf(
            createEntry(Operator.wlb, R.color.badnerbahn_blue),
            createEntry(Operator.wienerlinien, R.color.bim_red)
        ).withDefault {
            ColorSet(R.color.bim_red)
        }

        /**
         * Tables without withDefault, like this one, store only a null key. getValue(null) returns
         * the set, but getValue with any operator throws NoSuchElementException and get returns
         * null, so callers must look these tables up by null.
         */
        val badnerbahnColors = mapOf(
            createEntry(null, R.color.badnerbahn_blue)
        )

        val westbahnGreenColors = mapOf(
            createEntry(null, R.color.westbahn_green, textColor = R.color.westbahn_darkgreen)
        )

        val airportGreenColors = mapOf(
            createEntry(null, R.color.airport_green, textColor = R.color.airport_darkgreen)
        )

        /**
         * Each U-line table lists the wienerlinien entry plus a fallback of the same color, so
         * getValue returns that line's color for every operator.
         */
        val u1Colors = mapOf(
            createEntry(Operator.wienerlinien, R.color.u1_red)
        ).withDefault {
            ColorSet(R.color.u1_red)
        }

        val u2Colors = mapOf(
            createEntry(Operator.wienerlinien, R.color.u2_violett)
        ).withDefault {
            ColorSet(R.color.u2_violett)
        }

        val u3Colors = mapOf(
            createEntry(Operator.wienerlinien, R.color.u3_orange)
        ).withDefault {
            ColorSet(R.color.u3_orange)
        }

        val u4Colors = mapOf(
            createEntry(Operator.wienerlinien, R.color.u4_green)
        ).withDefault {
            ColorSet(R.color.u4_green)
        }

        val u5Colors = mapOf(
            createEntry(Operator.wienerlinien, R.color.u5_turqoise)
        ).withDefault {
            ColorSet(R.color.u5_turqoise)
        }

        val u6Colors = mapOf(
            createEntry(Operator.wienerlinien, R.color.u6_brown)
        ).withDefault {
            ColorSet(R.color.u6_brown)
        }

        val wienenergieColors = mapOf(
            createEntry(null, R.color.wienenergie_orange)
        )

        val safetydockColors = mapOf(
            createEntry(Operator.safetydock, R.color.safetydock_green)
        ).withDefault {
            ColorSet(R.color.safetydock_green)
        }

        val sycubeColors = mapOf(
            createEntry(Operator.sycube, R.color.sycube_blue)
        ).withDefault {
            ColorSet(R.color.sycube_blue)
        }

        val primaryColors = mapOf(
            createEntry(null, R.color.colorPrimary)
        )

        val defaultColors = mapOf(
            createEntry(null, R.color.colorPrimary)
        )

        val car2goColors = mapOf(
            createEntry(null, R.color.car2go_blue)
        )

        val drivenowColors = mapOf(
            createEntry(null, R.color.drivenow_blue)
        )

        val sharenowColors = mapOf(
            createEntry(null, R.color.sharenow_blue)
        )

        val europcarColors = mapOf(
            createEntry(null, R.color.europcar_green)
        )

        val nextbikeColors = mapOf(
            createEntry(null, R.color.nextbike_blue)
        )

        val wiparkColors = mapOf(
            createEntry(null, R.color.wipark_blue)
        )

        val timTaxiColors = mapOf(
            createEntry(null, R.color.tim_taxi)
        )

        /**
         * Example: getValue(Operator.p31300) gives taxi_31300 and getValue(Operator.p40100) gives
         * taxi_40100. Operator.taxi, null or any unlisted operator gives taxi_yellow.
         */
        val taxiColors = mapOf(
            createEntry(Operator.taxi, R.color.taxi_yellow),
            createEntry(Operator.p31300, R.color.taxi_31300),
            createEntry(Operator.p40100, R.color.taxi_40100)
        ).withDefault {
            ColorSet(R.color.taxi_yellow)
        }

        val timColors = mapOf(
            createEntry(null, R.color.tim)
        )

        val elevatorGreyColors = mapOf(
            createEntry(null, R.color.elevator_grey)
        )

        val timCarsharingColors = mapOf(
            createEntry(null, R.color.tim_carsharing)
        )

        val easywayColors = mapOf(
            createEntry(null, R.color.easyway_yellow)
        )

        val railAndDriveColors = mapOf(
            createEntry(null, R.color.rail_and_drive_red)
        )

        val circColors = mapOf(
            createEntry(null, R.color.circ_orange)
        )

        val tierColors = mapOf(
            createEntry(null, R.color.tier_blue)
        )

        val sixtColors = mapOf(
            createEntry(null,  R.color.sixt_orange)
        )

        val viennaAirportLineColors = mapOf(
            createEntry(null,  R.color.vienna_airport_line)
        )

        val astColors = mapOf(
            createEntry(null, R.color.ast)
        )

        val taxi2244Colors = mapOf(
            createEntry(null, R.color.taxi_2244)
        )

        val eladestationColors = mapOf(
            createEntry(null, R.color.eladestation)
        )

        val familyOfPowerColors = mapOf(
            createEntry(null, R.color.family_of_power)
        )

        val wienmobilAutoColors = mapOf(
            createEntry(null, R.color.wienmobil_auto_red)
        )

        val wienmobilRadColors = mapOf(
            createEntry(null, R.color.wienmobil_rad_red)
        )

        /**
         * Unlike most single-color tables, this one has a fallback, so getValue with any operator
         * returns the transparent grey divider set instead of throwing.
         */
        val dividerGreyTransparentColors = mapOf(
            createEntry(null, R.color.divider_grey_transparent)
        ).withDefault {
            ColorSet(R.color.divider_grey_transparent)
        }
    }

    /**
     * Each property below forwards to the matching field of the private Colors object. The
     * declared type is Map, which offers no mutating methods to callers.
     */
    companion object {

        /**
         * Builds one table entry: the operator becomes the key and the color IDs are wrapped in a
         * ColorSet value, with second and textColor passed as null when omitted. A null operator
         * creates the entry that getValue(null) and get(null) find.
         */
        fun createEntry(
            operator: Operator?,
            @ColorRes normal: Int,
            @ColorRes second: Int? = null,
            @ColorRes textColor: Int? = null
        ) = Pair(operator, ColorSet(normal, second, textColor))

        /**
         * Returns the stored table itself on every read, so the withDefault fallback stays in
         * effect when getValue is called on the result.
         */
        val regionalRailColors: Map<Operator?, ColorSet>
            get() = Colors.regionalRailColors

        val sbahnColors: Map<Operator?, ColorSet>
            get() = Colors.sbahnColors

        val tramColors: Map<Operator?, ColorSet>
            get() = Colors.tramColors

        val badnerbahnColors: Map<Operator?, ColorSet>
            get() = Colors.badnerbahnColors

        val westbahnGreenColors: Map<Operator?, ColorSet>
            get() = Colors.westbahnGreenColors

        val nightlineColors: Map<Operator?, ColorSet>
            get() = Colors.nightlineColors

        val airportGreenColors: Map<Operator?, ColorSet>
            get() = Colors.airportGreenColors

        val badnerAndAirportColors: Map<Operator?, ColorSet>
            get() = Colors.badnerAndAirportColors

        val u1Colors: Map<Operator?, ColorSet>
            get() = Colors.u1Colors

        val u2Colors: Map<Operator?, ColorSet>
            get() = Colors.u2Colors

        val u3Colors: Map<Operator?, ColorSet>
            get() = Colors.u3Colors

        val u4Colors: Map<Operator?, ColorSet>
            get() = Colors.u4Colors

        val u5Colors: Map<Operator?, ColorSet>
            get() = Colors.u5Colors

        val u6Colors: Map<Operator?, ColorSet>
            get() = Colors.u6Colors

        val wienenergieColors: Map<Operator?, ColorSet>
            get() = Colors.wienenergieColors

        val car2goColors: Map<Operator?, ColorSet>
            get() = Colors.car2goColors

        val drivenowColors: Map<Operator?, ColorSet>
            get() = Colors.drivenowColors

        val sharenowColors: Map<Operator?, ColorSet>
            get() = Colors.sharenowColors

        val europcarColors: Map<Operator?, ColorSet>
            get() = Colors.europcarColors

        val nextbikeColors: Map<Operator?, ColorSet>
            get() = Colors.nextbikeColors

        val wiparkColors: Map<Operator?, ColorSet>
            get() = Colors.wiparkColors

        val timTaxiColors: Map<Operator?, ColorSet>
            get() = Colors.timTaxiColors

        val taxiColors: Map<Operator?, ColorSet>
            get() = Colors.taxiColors

        val primaryColors: Map<Operator?, ColorSet>
            get() = Colors.primaryColors

        /**
         * Holds the same colorPrimary entry as primaryColors, but as a separate map instance with
         * no fallback.
         */
        val defaultColors: Map<Operator?, ColorSet>
            get() = Colors.defaultColors

        val whiteColors: Map<Operator?, ColorSet>
            get() = Colors.whiteColors

        val timColors: Map<Operator?, ColorSet>
            get() = Colors.timColors

        val elevatorGreyColors: Map<Operator?, ColorSet>
            get() = Colors.elevatorGreyColors

        val timCarsharingColors: Map<Operator?, ColorSet>
            get() = Colors.timCarsharingColors

        val easywayColors: Map<Operator?, ColorSet>
            get() = Colors.easywayColors

        val railAndDriveColors: Map<Operator?, ColorSet>
            get() = Colors.railAndDriveColors

        val circColors: Map<Operator?, ColorSet>
            get() = Colors.circColors

        val tierColors: Map<Operator?, ColorSet>
            get() = Colors.tierColors

        val sixtColors: Map<Operator?, ColorSet>
            get() = Colors.sixtColors

        val viennaAirportLineColors: Map<Operator?, ColorSet>
            get() = Colors.viennaAirportLineColors

        val astColors: Map<Operator?, ColorSet>
            get() = Colors.astColors

        val taxi2244Colors: Map<Operator?, ColorSet>
            get() = Colors.taxi2244Colors

        val eladestationColors: Map<Operator?, ColorSet>
            get() = Colors.eladestationColors

        val familyOfPowerColors: Map<Operator?, ColorSet>
            get() = Colors.familyOfPowerColors

        val dividerGreyTransparentColors: Map<Operator?, ColorSet>
            get() = Colors.dividerGreyTransparentColors

        val wienmobilAutoColors: Map<Operator?, ColorSet>
            get() = Colors.wienmobilAutoColors

        val wienmobilRadColors: Map<Operator?, ColorSet>
            get() = Colors.wienmobilRadColors
    }
}
