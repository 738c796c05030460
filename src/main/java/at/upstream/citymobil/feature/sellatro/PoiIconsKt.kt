/*
 * Turns transit lines, legs, map POIs and route items into PoiAsset values, and renders those
 * assets as marker bitmaps. A POI or route item that is a station is resolved from its line list:
 * resolveULineGroup first looks for a combined underground icon, and otherwise the first line
 * decides by its type and operator. Any other item is matched by comparing PoiAsset entry names
 * with its provider, ignoring case. Rendering either rasterises the asset's icon drawable at its
 * intrinsic size or paints a two-layer 48x48 shape in the asset's colours.
 */
package at.upstream.citymobil.feature.sellatro

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Path
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import app.poi.MapPoi
import app.poi.RouteItem
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.PublicTransportLine.ResolvedPublicTransportLineType
import at.wienerlinien.wienmobillab.R

fun createPoiDrawableBitmap(
    context: Context,
    poiAsset: PoiAsset,
    selected: Boolean
): Bitmap {
    // Picks selectedIcon or icon for the selection state; the !! throws a NullPointerException if
    // the drawable cannot be loaded.
    val drawable = if (selected) {
        ContextCompat.getDrawable(context, poiAsset.selectedIcon)!!
    } else {
        ContextCompat.getDrawable(context, poiAsset.icon)!!
    }

    // The bounds match the bitmap size, so a 40 px wide drawable is drawn at x 0..40 on a bitmap
    // that is 40 px wide.
    drawable.setBounds(
        0,
        0,
        drawable.intrinsicWidth,
        drawable.intrinsicHeight
    )

    val bitmap = Bitmap.createBitmap(
        drawable.intrinsicWidth,
        drawable.intrinsicHeight,
        Bitmap.Config.ARGB_8888
    )
    val canvas = Canvas(bitmap)
    drawable.draw(canvas)

    return bitmap
}


fun createPoiShapeBitmap(context: Context, poiAsset: PoiAsset, ): Bitmap {
    // The canvas is a fixed 48x48, and every coordinate in drawShape assumes this size, centred on
    // 24,24.
    val bmp = Bitmap.createBitmap(48, 48, Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmp)

    val innerColor = ContextCompat.getColor(context, poiAsset.assetColor.primary)
    val borderColor = ContextCompat.getColor(context, poiAsset.assetColor.secondary)
    canvas.drawShape(poiAsset.shape, innerColor, borderColor)
    return bmp
}


/**
 * Branches are tested in order. BusNight is checked before busTypes, so night buses get their own
 * asset even if busTypes contains BusNight.
 */
fun PublicTransportLine.resolveAssetFromLine(): PoiAsset {
    val type = resolvedType
    val lineOperator = transportOperator

    return when {
        type == ResolvedPublicTransportLineType.Metro -> resolveUnderground()
        type in ResolvedPublicTransportLineType.tramTypes -> {
            // Tram-type lines run by either WienerLokalBahn operator get WienerLokalBahn; tram
            // lines from every other operator, or with no operator, get Tram.
            if (lineOperator !in listOf(
                    PublicTransportLine.Operator.WienerLokalBahn,
                    PublicTransportLine.Operator.WienerLokalBahnBeam
                )
            ) {
                PoiAsset.Tram
            } else {
                PoiAsset.WienerLokalBahn
            }
        }
        type in ResolvedPublicTransportLineType.trainTypes -> {
            // This branch compares the line's operator with the
            // OesterreichischeBundesBahn operator.
            if (lineOperator == PublicTransportLine.Operator.OesterreichischeBundesBahn) {
                PoiAsset.OesterreichischeBundesBahn
            } else if (lineOperator == PublicTransportLine.Operator.WestBahn) {
                PoiAsset.Westbahn
            } else if (lineOperator == PublicTransportLine.Operator.CityAirportTrain) {
                PoiAsset.CityAirportTrain
            } else {
                // resolvedType here is the same value as type. Train and TrainRegion lines from
                // other operators get TrainRed, and the remaining train types get Train.
                if (resolvedType == ResolvedPublicTransportLineType.Train || resolvedType == ResolvedPublicTransportLineType.TrainRegion) {
                    PoiAsset.TrainRed
                } else {
                    PoiAsset.Train
                }
            }
        }
        type == ResolvedPublicTransportLineType.BusNight -> PoiAsset.BusNight
        type in ResolvedPublicTransportLineType.busTypes -> {
            val name = name
            // contains looks anywhere in the name, so "VAL1" and "XVAL12" both match. A null name
            // compares false against true and falls to Bus.
            if (name?.contains("VAL[0-9]+".toRegex()) == true) {
                PoiAsset.ViennaAirportLine
            } else {
                PoiAsset.Bus
            }
        }
        else -> PoiAsset.Unknown
    }
}

@get:DrawableRes
public val Leg.getLegIcon: Int
    get() = when (this) {
        is Leg.BicycleLeg -> R.drawable.ic_transport_type_bikesharing_solid
        is Leg.CarLeg -> R.drawable.ic_transport_type_carsharing_solid
        is Leg.TaxiLeg -> R.drawable.ic_transport_type_taxi_solid
        is Leg.TransitLeg -> this.line.resolveAssetFromLine().transportTypeIcon
        is Leg.TransferLeg,
        is Leg.WalkLeg -> R.drawable.ic_transport_type_pedestrian_solid
    }

/**
 * Stop POIs take their asset from their lines. Other POIs match the provider to an entry name
 * ignoring case, so provider "TRAM" matches an entry named Tram; no match gives Unknown.
 */
fun MapPoi.resolveAssetFromPoi(): PoiAsset = when (this) {
    is MapPoi.PtStopPoi -> lines.resolveAssetFromLines()
    else -> {
        PoiAsset.entries.firstOrNull {
            it.name.lowercase() == this.provider.lowercase()
        } ?: PoiAsset.Unknown
    }
}

/**
 * Only a PublicTransportLocationItem whose location is a PublicTransportStation is resolved from
 * its lines; every other item uses provider matching.
 */
fun RouteItem.resolveAssetFromPlace(): PoiAsset {
    if (this is RouteItem.PublicTransportLocationItem) {
        val location = this.location
        if (location is Location.PublicTransportStation) {
            return location.lines.resolveAssetFromLines()
        }
    }

    return PoiAsset.entries.firstOrNull {
        it.name.lowercase() == this.provider.lowercase()
    } ?: PoiAsset.Unknown
}

fun List<PublicTransportLine>.resolveAssetFromLines(): PoiAsset {
    // A combined underground group takes precedence. Otherwise only the first line decides, so the
    // order of the list changes the result.
    this.resolveULineGroup()?.let { return it }

    return if (this.isNotEmpty()) {
        this.first().resolveAssetFromLine()
    } else {
        PoiAsset.Unknown
    }
}

/**
 * Only the exact names U1 to U6 map to assets; a null name or another spelling such as "u1" gives
 * Unknown.
 */
private fun PublicTransportLine.resolveUnderground(): PoiAsset {
    val name = this.name

    return when (name) {
        "U1" -> PoiAsset.U1
        "U2" -> PoiAsset.U2
        "U3" -> PoiAsset.U3
        "U4" -> PoiAsset.U4
        "U5" -> PoiAsset.U5
        "U6" -> PoiAsset.U6
        else -> PoiAsset.Unknown
    }
}

// Combined icon for stations served by several underground lines, or by one underground line plus trains
private fun List<PublicTransportLine>.resolveULineGroup(): PoiAsset? {

    // Keys are the part of each id before its first colon, so "U2:123" gives "U2"; an id without a
    // colon is kept whole. Line ids are checked here, not line names.
    val existingU = HashSet<String>()
    this.forEach { existingU.add(it.id.substringBefore(':')) }
    val isSpecialLine = any { it.resolvedType in ResolvedPublicTransportLineType.trainTypes }
    // The first match wins, so the triple comes before the pairs. For example, with U1, U2 and U3
    // present, U1U2 is chosen. A single U line only counts when a train-type line is also present;
    // otherwise the result is null and the caller falls back.
    return when {
        existingU.containsAll(listOf("U1", "U2", "U4")) -> PoiAsset.U1U2U4
        existingU.containsAll(listOf("U1", "U2")) -> PoiAsset.U1U2
        existingU.containsAll(listOf("U1", "U3")) -> PoiAsset.U1U3
        existingU.containsAll(listOf("U1", "U4")) -> PoiAsset.U1U4
        existingU.containsAll(listOf("U2", "U3")) -> PoiAsset.U2U3
        existingU.containsAll(listOf("U2", "U4")) -> PoiAsset.U2U4
        existingU.containsAll(listOf("U3", "U4")) -> PoiAsset.U3U4
        existingU.containsAll(listOf("U3", "U6")) -> PoiAsset.U3U6
        existingU.containsAll(listOf("U4", "U6")) -> PoiAsset.U4U6

        existingU.containsAll(listOf("U1")) && isSpecialLine -> PoiAsset.U1S
        existingU.containsAll(listOf("U2")) && isSpecialLine -> PoiAsset.U2S
        existingU.containsAll(listOf("U3")) && isSpecialLine -> PoiAsset.U3S
        existingU.containsAll(listOf("U4")) && isSpecialLine -> PoiAsset.U4S
        existingU.containsAll(listOf("U5")) && isSpecialLine -> PoiAsset.U5S
        existingU.containsAll(listOf("U6")) && isSpecialLine -> PoiAsset.U6S

        else -> null
    }
}

/**
 * Draws a square rotated 45 degrees whose corners lie width pixels from x,y; width 22 at 24,24
 * spans 2 to 46 on both axes.
 */
fun Canvas.drawDiamond(x: Float, y: Float, width: Int, paint: Paint) {
    val diamond = Path().apply {
        moveTo(x, y + width)
        lineTo(x - width, y)
        lineTo(x, y - width)
        lineTo(x + width, y)
        lineTo(x, y + width)
        close()
    }
    drawPath(diamond, paint)
}

/**
 * Both Paints use the default fill style. The outer shape is drawn first and the inner one on top
 * of it, leaving a band of outer colour; for the squares, 6..42 against 12..36 leaves a 6 px
 * border.
 */
fun Canvas.drawShape(shape: PoiShape, innerColor: Int, outerColor: Int) {
    val innerPaint = Paint()
    innerPaint.color = innerColor

    val outerPaint = Paint()
    outerPaint.color = outerColor

    when (shape) {
        PoiShape.square -> {
            drawRect(
                6f, 6f,
                42f, 42f,
                outerPaint
            )
            drawRect(
                12f, 12f,
                36f, 36f,
                innerPaint
            )
        }
        PoiShape.roundedSquare -> {
            drawRoundRect(
                6f, 6f,
                42f, 42f,
                7f, 7f,
                outerPaint
            )
            drawRoundRect(
                12f, 12f,
                36f, 36f,
                5f, 5f,
                innerPaint
            )
        }
        PoiShape.diamond -> {
            // The outer half-diagonal is 22, spanning 2..46, and the inner one is 16, spanning
            // 8..40. This leaves a 6 px outer band along each axis.
            drawDiamond(24f, 24f, 18 + 4, outerPaint)
            drawDiamond(24f, 24f, 18 - 2, innerPaint)
        }
        PoiShape.dot -> {
            // A radius of 20 around an inner radius of 14 leaves a 6 px ring of the outer colour.
            drawCircle(24f, 24f, 20f, outerPaint)
            drawCircle(24f, 24f, 14f, innerPaint)
        }
    }

}
