/*
 * Lists the operators of transport and mobility services as enum constants. Moshi reads and writes
 * them by constant name, so renaming a constant changes its JSON value. The is* methods sort a
 * constant into a group by direct comparison. The companion's two lookups turn free-form API
 * strings into constants and return null when nothing matches, rather than falling back to
 * default.
 */
package at.upstream.citymobil.api.model.lines

import com.squareup.moshi.JsonClass
import java.util.Locale

/** Operators of transport and mobility services known to the app  */
@JsonClass(generateAdapter = false)
enum class Operator {

    wienerlinien, westbahn, wlb, oebb, cat, quandoGraz,
    viennaAirportLine,
    vrt,

    car2go, drivenow, sharenow, europcar, wienmobilauto, tim, timCarsharing,
    etaxi,
    parking, railAndDrive, sixt, familyOfPower, easyway,

    citybike, nextbike, sycube, safetydock, circ, tier,
    taxi, p31300, p40100, ast_lm, taxi2244,
    wipark, wmstations, kmstations, wecharging, echarging,

    serviceCenter,
    default;

    /**
     * True only for wienerlinien, westbahn, wlb, oebb and cat, so quandoGraz, viennaAirportLine
     * and vrt give false.
     */
    fun isPT(): Boolean {
        return this == wienerlinien || this == westbahn || this == wlb || this == oebb || this == cat
    }

    fun isTaxi(): Boolean {
        return this == taxi || this == p31300 || this == p40100
    }

    /**
     * sharenow counts as carsharing, but wienmobilauto, tim and timCarsharing do not.
     */
    fun isCarsharing(): Boolean {
        return this == car2go || this == drivenow || this == europcar || this == sharenow
    }

    fun isBikeSharing(): Boolean {
        return this == citybike || this == nextbike
    }

    companion object {

        /** Tries to match a [Operator] constant based on the given string  */
        fun findOperator(operatorName: String?): Operator? {

            // Matching is exact after lowercasing with the default locale, so "Wiener Linien" maps
            // to wienerlinien, while a null name falls through to null. Several API names map to
            // constants with different names, such as "timgraz" to tim and "fop" to familyOfPower.
            return when (operatorName?.lowercase(Locale.getDefault())) {
                "quandograz" -> quandoGraz
                "wienerlinien", "wiener linien", "wl" -> wienerlinien
                "westbahn gmbh", "westbahn", "wb" -> westbahn
                "wlb" -> wlb

                "cat" -> cat
                "oebb" -> oebb

                "car2go" -> car2go
                "drivenow" -> drivenow
                "sharenow" -> sharenow
                "europcar" -> europcar

                "citybike" -> citybike
                "nextbike" -> nextbike

                "grazparking" -> parking
                "railanddrive" -> railAndDrive
                "fop" -> familyOfPower
                "sixt" -> sixt
                "easyway" -> easyway

                "circ" -> circ
                "tier" -> tier

                "taxi", "tx" -> taxi
                "p31300" -> p31300
                "p40100" -> p40100
                "ast_lm" -> ast_lm
                "timgraz" -> tim
                "wmstations" -> wmstations
                "wipark" -> wipark
                "wienenergiecharging" -> wecharging
                else -> null
            }
        }

        /**
         * Checks the lowercased title for substrings in a fixed order, and the first hit wins.
         * "S-Bahn WLB / VAL" returns wlb rather than viennaAirportLine, and "VAL 3" lowercases to
         * "val 3" and yields viennaAirportLine. A null title fails all three checks and returns
         * null.
         */
        fun findOperatorByTitle(title: String?): Operator? {
            if (title?.lowercase(Locale.getDefault())?.contains("wlb") == true) {
                return wlb
            }
            if (title?.lowercase(Locale.getDefault())?.contains("val") == true) {
                return viennaAirportLine
            }
            if (title?.lowercase(Locale.getDefault())?.contains("vrt") == true) {
                return vrt
            }
            return null
        }
    }
}
