/*
 * Maps a line's operator text to a TransportOperator and derives operator predicates from it.
 * toOperator lowercases the text with the default locale and matches exact strings, so several
 * spellings share one operator. For example, "westbahn gmbh", "westbahn" and "wb" all give
 * WEST_BAHN, while both "tx" and "taxi" give TAXI. Null or unknown text gives null. The
 * is-properties compare that result, and two of them also accept a title match.
 */
package app.extensions

import java.util.Locale
import location.LocationLine
import location.TransportOperator

fun LocationLine.toOperator(): TransportOperator? {
  return when (operatorText?.lowercase(Locale.getDefault())) {
    "ast_lm" -> TransportOperator.AST_LM
    "car2go" -> TransportOperator.CAR2GO
    "timgraz" -> TransportOperator.TIM
    "p31300" -> TransportOperator.P31300
    "p40100" -> TransportOperator.P40100
    "wipark" -> TransportOperator.WI_PARK
    "sharenow" -> TransportOperator.SHARE_NOW
    "oebb" -> TransportOperator.OEBB
    "drivenow" -> TransportOperator.DRIVE_NOW
    "wienenergiecharging" -> TransportOperator.WE_CHARGING
    "europcar" -> TransportOperator.EUROP_CAR
    "westbahn gmbh", "westbahn", "wb" -> TransportOperator.WEST_BAHN
    "wmstations" -> TransportOperator.WM_STATIONS
    "tx" -> TransportOperator.TAXI
    "circ" -> TransportOperator.CIRC
    "easyway" -> TransportOperator.EASY_WAY
    "wl" -> TransportOperator.WIENER_LINIEN
    "cat" -> TransportOperator.CAT
    "citybike" -> TransportOperator.CITY_BIKE
    "wlb" -> TransportOperator.WLB
    "sixt" -> TransportOperator.SIXT
    "taxi" -> TransportOperator.TAXI
    "tier" -> TransportOperator.TIER
    "wiener linien", "wienerlinien" -> TransportOperator.WIENER_LINIEN
    "grazparking" -> TransportOperator.PARKING
    "nextbike" -> TransportOperator.NEXT_BIKE
    "railanddrive" -> TransportOperator.RAIL_AND_DRIVE
    "quandograz" -> TransportOperator.QUANDO_GRAZ
    else -> null
  }
}

val LocationLine.isCat: Boolean
  get() = TransportOperator.CAT == this.toOperator()

val LocationLine.isOebb: Boolean
  get() = TransportOperator.OEBB == this.toOperator()

/**
 * Also true when the title alone equals "wlb", ignoring case, even if the operator text is
 * missing.
 */
val LocationLine.isWlb: Boolean
  get() = TransportOperator.WLB == this.toOperator() ||
    this.title?.lowercase(Locale.getDefault()) == "wlb"

val LocationLine.isWestBahn: Boolean
  get() = TransportOperator.WEST_BAHN == this.toOperator()

/**
 * The title check is case-sensitive and matches VAL anywhere in the title.
 */
val LocationLine.isViennaAirportLine: Boolean
  get() = TransportOperator.VIENNA_AIRPORT_LINE == this.toOperator() ||
    this.title?.contains("VAL") == true
