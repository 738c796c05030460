/*
 * Holds a fixed palette of color resource pairs, one AssetColor per transport mode, sharing
 * service or line, which the marker icon cache uses as part of its lookup key.
 */
package at.upstream.citymobil.feature.sellatro

import androidx.annotation.ColorRes
import at.wienerlinien.wienmobillab.R

object AssetColors {

    /**
     * As a data class, two instances with the same three resource ids are equal, so identical
     * colors yield equal AssetKeys and share cached icons; the private accessibility text color
     * also takes part in that equality.
     */
    data class AssetColor(
        @ColorRes val primary: Int,
        @ColorRes val secondary: Int,
        @ColorRes private val accessibilityTextColor: Int? = null
    )

    val bike = AssetColor(R.color.wienmobil_auto_red, R.color.white)
    val atHub = AssetColor(R.color.rail_and_drive_red, R.color.white)
    val mobilService = AssetColor(R.color.wienmobil_rad_red, R.color.white)
    val pt = AssetColor(R.color.colorPrimary, R.color.white)
    val car = AssetColor(R.color.europcar_green, R.color.white)
    val carSharing = AssetColor(R.color.sharenow_blue, R.color.white)
    val citybike = AssetColor(R.color.nextbike_blue, R.color.white)
    val carRental = AssetColor(R.color.sixt_orange, R.color.white)
    val slowScooterSharing = AssetColor(R.color.tier_blue, R.color.white)
    val taxi = AssetColor(R.color.taxi_yellow, R.color.white)
    val parking = AssetColor(R.color.wipark_blue, R.color.white)
    val subway = AssetColor(R.color.u1_red, R.color.white)
    val subwayU2 = AssetColor(R.color.u2_violett, R.color.white)
    val u3 = AssetColor(R.color.u3_orange, R.color.white)
    val u4 = AssetColor(R.color.u4_green, R.color.white)
    val u5 = AssetColor(R.color.u5_turqoise, R.color.white)
    val u6 = AssetColor(R.color.u6_brown, R.color.white)
    val subwayUnknown = AssetColor(R.color.black, R.color.white)
    val bus = AssetColor(R.color.bus_blue, R.color.white)
    /**
     * One of the entries whose secondary color is not white.
     */
    val nightbus = AssetColor(R.color.nightline_blue, R.color.nightline_yellow)
    val tram = AssetColor(R.color.bim_red, R.color.white)
    val badnerbahn = AssetColor(R.color.badnerbahn_blue, R.color.white)
    val sbahn = AssetColor(R.color.sbahn_blue, R.color.white)
    val oebb = AssetColor(R.color.oebb_red, R.color.white)
    val viennaAirport = AssetColor(R.color.vienna_airport_line, R.color.white)
    /**
     * Only westbahn and cableCar pass the third, darker accessibility text color; every other
     * entry leaves it null.
     */
    val westbahn = AssetColor(R.color.westbahn_green, R.color.white, R.color.westbahn_darkgreen)
    val cableCar = AssetColor(R.color.airport_green, R.color.white, R.color.airport_darkgreen)
    /**
     * The secondary here reuses the U2 violet instead of white.
     */
    val expressBus = AssetColor(R.color.status_processing_yellow, R.color.u2_violett)
}
