/*
 * Builds Google Maps marker icons for transit lines, routes, mobility operators and small ring
 * dots. Some methods paint text or circles onto a bitmap and wrap it as a BitmapDescriptor. Others
 * only choose a ToggleColors pin set from the MarkerResource.MarkerPins maps, keyed by operator or
 * by null. getLineMarker links the two paths: short-titled tram and bus lines get a drawn label,
 * and every other line goes through findMarkerPin and is turned into a descriptor by MapUtil.
 * Nothing is cached or shared between calls, so each call decodes or creates a new bitmap.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.LineUtil.MetroLine as LineGroup
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.util.DateUtil
import at.upstream.core.common.ViewUtils
import at.upstream.core.common.formatDateTime
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Route
import at.wienerlinien.wienmobillab.R

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

object MarkerUtil {
    /**
     * Creates a bitmap for some pin.
     */
    fun createLineMarker(ctx: Context, @DrawableRes pin: Int, line: Line): BitmapDescriptor {
        val paint: Paint
        // Canvas(bitmap) throws on an immutable bitmap, so the decoded pin must be mutable before
        // it can be drawn on.
        var options = BitmapFactory.Options()
        options.inMutable = true

        // pin must be a raster resource that BitmapFactory can decode, because the result is used
        // directly as the canvas target.
        val bitmap = BitmapFactory.decodeResource(ctx.resources, pin, options)
        val canvas = Canvas(bitmap)

        // Create Paint Object
        paint = Paint()

        // Set Paint text Font Color, Size, Text-Alignment etc
        paint.setColor(ContextCompat.getColor(ctx, ColorUtil.colorForLine(line).textColorRes))
        // The 14dp size is converted to pixels, so the label keeps the same physical size on every
        // screen density.
        paint.setTextSize(ViewUtils.dpToPx(14).toFloat())
        paint.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD))
        paint.setTextAlign(Paint.Align.CENTER)
        paint.setStyle(Paint.Style.FILL)
        paint.setAntiAlias(true)

        // With CENTER alignment, x is the middle of the text: a 120px wide pin puts it at x=30,
        // over the left quarter. y is the baseline, so the glyphs sit above the vertical middle. A
        // null title draws nothing and leaves the bare pin.
        canvas.drawText(line.title ?: "", canvas.width / 4f, canvas.height / 2f, paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Labels the pin with the route's arrival time, formatted with the TIME pattern.
     */
    fun createRouteMarker(ctx: Context, @DrawableRes pin: Int, @DrawableRes shadow: Int, route: Route, sort: RouteViewModel.RouteSort): BitmapDescriptor {
        val duration = route.arrivalTime.formatDateTime(ctx, DateUtil.DatePattern.TIME)

        // A blank formatted time falls back to the normal default pin resource, with no text and
        // no shadow.
        return if (duration.isNotBlank()) createTextMarker(ctx, pin, shadow, duration )
        else MapUtil.createBitmapDescriptor(MarkerResource.MarkerPins.defaultPins().getValue(null).normal)
    }

    /**
     * Composites the shadow, then the tinted pin, then white bold text into one bitmap that is
     * twice the shadow's width and as tall as the shadow.
     */
    fun createTextMarker(ctx: Context, @DrawableRes pin: Int, @DrawableRes shadow : Int, text: String): BitmapDescriptor {

        // If either drawable cannot be loaded, the raw resource is returned as the icon without
        // the label.
        val drawableMarker = ContextCompat.getDrawable(ctx, pin)
            ?: return BitmapDescriptorFactory.fromResource(pin)
        val drawableShadow = ContextCompat.getDrawable(ctx, shadow)
            ?: return BitmapDescriptorFactory.fromResource(shadow)

        // Create a combined bitmap with shadow in the background and pin in the front
        val bitmap = Bitmap.createBitmap(
            drawableShadow.intrinsicWidth * 2,
            drawableShadow.intrinsicHeight,
            Bitmap.Config.ARGB_8888
        )
        // Every pin drawn here is tinted with colorPrimary, whatever its resource color. This must
        // happen before draw() for the tint to show.
        DrawableCompat.setTint(drawableMarker, ContextCompat.getColor(ctx, R.color.colorPrimary))
        val paint = Paint().apply {
            color = Color.WHITE
            textSize = ViewUtils.dpToPx(13).toFloat()
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        val canvas = Canvas().apply {
            setBitmap(bitmap)
        }

        // The offset is the shadow width divided by 2.275 and truncated. For example, width 44
        // gives 19, so the shadow spans x 19 to 63 in an 88px bitmap. The extra 5px of height goes
        // past the bitmap's bottom edge and is clipped by the canvas.
        val shadowOrigin = (drawableShadow.intrinsicWidth/2.275).toInt()
        drawableShadow.setBounds(shadowOrigin, 0, shadowOrigin + drawableShadow.intrinsicWidth, drawableShadow.intrinsicHeight + 5)
        drawableShadow.draw(canvas)

        // The offset comes from the shadow's width rather than the marker's, so the pin's left
        // edge lines up with the shadow's. Drawing it second places it on top.
        val origin = (drawableShadow.intrinsicWidth/2.275).toInt()
        drawableMarker.setBounds(origin, 0, origin + drawableMarker.intrinsicWidth, drawableMarker.intrinsicHeight + 5)
        drawableMarker.draw(canvas)

        // The paint keeps its default LEFT alignment, so x is where the text starts. An 88×50
        // bitmap starts the text at about x=25.1, with the baseline at about y=22.7.
        canvas.drawText(text, bitmap.width / 3.5f, bitmap.height / 2.2f, paint)

        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Returns a ring: a filled disc in the given color, covered by a smaller white disc that
     * leaves a colored border 3dp wide.
     */
    fun createCircleBitmap(isBig: Boolean, @ColorInt color: Int): Bitmap {
        // The diameter is 16dp for the big variant and 12dp otherwise. The bitmap is square with
        // that side.
        val centreSize = ViewUtils.dpToPx(if (isBig) 16 else 12)
        val borderSize = ViewUtils.dpToPx(3)

        val bitmap = Bitmap.createBitmap(centreSize, centreSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint()

        paint.color = color
        canvas.drawCircle(
            centreSize / 2f, centreSize / 2f, centreSize / 2f,
            paint
        )

        paint.color = Color.WHITE
        // The inner radius is the diameter minus both borders, then halved. For example, at 12px
        // with a 3px border it is (12-6)/2 = 3, leaving a 3px colored ring.
        canvas.drawCircle(
            centreSize / 2f, centreSize / 2f, (centreSize - 2 * borderSize) / 2f,
            paint
        )

        return bitmap
    }

    /**
     * Short-titled tram, night-bus and bus lines get their title drawn onto an operator-specific
     * pin. All other lines get a fixed pin from findMarkerPin.
     */
    fun getLineMarker(context: Context, line: Line): BitmapDescriptor? {
        val operator = line.findOperator()
        // Normal marker
        if (line.title?.length ?: 0 <= 3 && operator != Operator.wlb && operator != Operator.viennaAirportLine) {
            // Map.getValue throws if a pin map has neither an entry for this operator nor a
            // default.
            if (line.type == VehicleType.tram) {
                return createLineMarker(
                    context,
                    MarkerResource.MarkerPins.tramLinePins().getValue(operator).normal,
                    line
                )
            } else if (line.type == VehicleType.busNight) {
                // busNight is tested before the general isBus check, so a night bus is matched by
                // this branch first.
                return createLineMarker(
                    context,
                    MarkerResource.MarkerPins.nightBusLinePins().getValue(operator).normal,
                    line
                )
            } else if (line.type?.isBus == true) {
                return createLineMarker(
                    context,
                    MarkerResource.MarkerPins.busLinePins().getValue(operator).normal,
                    line
                )
            }
        }

        // Specific line pin
        val lines = listOf(line)
        // Reached by long titles, excluded operators and other vehicle types. The line is looked
        // up on its own, and only the normal image of the pin set is used.
        val marker = getMarkerForLines(lines)
        return marker?.let { MapUtil.createBitmapDescriptor(it.normal) }
    }

    fun getPublicTransportLineMarker(context: Context, line: PublicTransportLine): BitmapDescriptor? {
        // The line is converted with LineUtil.toLine, so the same title, operator and type rules
        // apply.
        return getLineMarker(context, LineUtil.toLine(line))
    }

    fun getMarkerForLines(lines: List<Line>): ToggleColors? {
        return findMarkerPin(lines)
    }

    /**
     * Chooses a metro pin for a stop from the set of metro lines that serve it, with a combined
     * pin when known pairs share the stop.
     */
    fun getMetroMarker(lines: List<Line>, operator: Operator?): ToggleColors {
        val groups = LineUtil.filterMetroLines(lines)
        return when {
            // Conditions are tested in order and the first match wins. The triple is checked
            // before its pairs, otherwise U1+U2+U4 would match U1U2 first. For example, U1, U3 and
            // U4 together give the U1U3 pin, because that pair is checked before U1U4 and U3U4.
            groups.containsAll(listOf(LineGroup.U1, LineGroup.U2, LineGroup.U4)) -> MarkerResource.MarkerPins.metroU1U2U4Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U1, LineGroup.U2)) -> MarkerResource.MarkerPins.metroU1U2Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U1, LineGroup.U3)) -> MarkerResource.MarkerPins.metroU1U3Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U1, LineGroup.U4)) -> MarkerResource.MarkerPins.metroU1U4Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U2, LineGroup.U3)) -> MarkerResource.MarkerPins.metroU2U3Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U2, LineGroup.U4)) -> MarkerResource.MarkerPins.metroU2U4Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U3, LineGroup.U4)) -> MarkerResource.MarkerPins.metroU3U4Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U3, LineGroup.U6)) -> MarkerResource.MarkerPins.metroU3U6Pins()
                .getValue(operator)
            groups.containsAll(listOf(LineGroup.U4, LineGroup.U6)) -> MarkerResource.MarkerPins.metroU4U6Pins()
                .getValue(operator)
            // Combinations not listed, such as U1 with U6, reach here. The S-train test covers
            // every passed line, not just the metro ones, and then only the first metro group
            // picks the combined pin.
            lines.any { it.type == VehicleType.trainS } -> {
                when (groups.firstOrNull()) {
                    LineGroup.U1 -> MarkerResource.MarkerPins.metroU1TrainSPins().getValue(operator)
                    LineGroup.U2 -> MarkerResource.MarkerPins.metroU2TrainSPins().getValue(operator)
                    LineGroup.U3 -> MarkerResource.MarkerPins.metroU3TrainSPins().getValue(operator)
                    LineGroup.U4 -> MarkerResource.MarkerPins.metroU4TrainSPins().getValue(operator)
                    LineGroup.U5 -> MarkerResource.MarkerPins.metroU5TrainSPins().getValue(operator)
                    LineGroup.U6 -> MarkerResource.MarkerPins.metroU6TrainSPins().getValue(operator)
                    // An empty group list, meaning no metro line was recognized, gives the default
                    // pin for the operator.
                    null -> MarkerResource.MarkerPins.defaultPins().getValue(operator)
                }
            }
            else -> {
                when (groups.firstOrNull()) {
                    LineGroup.U1 -> MarkerResource.MarkerPins.metroU1Pins().getValue(operator)
                    LineGroup.U2 -> MarkerResource.MarkerPins.metroU2Pins().getValue(operator)
                    LineGroup.U3 -> MarkerResource.MarkerPins.metroU3Pins().getValue(operator)
                    LineGroup.U4 -> MarkerResource.MarkerPins.metroU4Pins().getValue(operator)
                    LineGroup.U5 -> MarkerResource.MarkerPins.metroU5Pins().getValue(operator)
                    LineGroup.U6 -> MarkerResource.MarkerPins.metroU6Pins().getValue(operator)
                    null -> MarkerResource.MarkerPins.defaultPins().getValue(operator)
                }
            }
        }
    }

    /**
     * Only the first distinct line's type and operator decide the pin, except for metro, where the
     * full list (duplicates included) goes to getMetroMarker. An empty list or a null type falls
     * through to the default pin.
     */
    fun findMarkerPin(lines: List<Line>): ToggleColors {
        val distinctLines = lines.distinct()
        val line = distinctLines.firstOrNull()
        val operator = line?.findOperator()
        val type = line?.type
        if (type != null) {
            if (type == VehicleType.metro) {
                return getMetroMarker(lines, operator)
            } else if (type == VehicleType.tram) {
                return MarkerResource.MarkerPins.tramPins()
                    .getValue(operator)
            } else if (type == VehicleType.trainS) {
                return MarkerResource.MarkerPins.trainSPins().getValue(operator)
            } else if (type.isTrain) {
                return MarkerResource.MarkerPins.trainPins().getValue(operator)
            } else if (type == VehicleType.busNight) {
                return MarkerResource.MarkerPins.nightBusPins().getValue(operator)
            } else if (type == VehicleType.cableCar) {
                // Cable cars and rack railways reuse the tram pin sets.
                return MarkerResource.MarkerPins.tramPins()
                    .getValue(operator)
            } else if (type == VehicleType.rackRail) {
                return MarkerResource.MarkerPins.tramPins()
                    .getValue(operator)
            } else if (type == VehicleType.elevator) {
                return MarkerResource.MarkerPins.elevatorPins().getValue(operator)
            } else if (type.isBus) {
                return MarkerResource.MarkerPins.busPins().getValue(operator)
            } else if (type.isTaxi) {
                return MarkerResource.MarkerPins.taxiPins().getValue(operator)
            }
        }
        // Unmatched types are logged as errors and get the default pin keyed by null, not by the
        // line's operator.
        timber.log.Timber.e("map pin for line ${distinctLines.firstOrNull()} not found")
        return MarkerResource.MarkerPins.defaultPins().getValue(null)
    }


    /**
     * Maps each listed operator to its pin set, always looked up with the null key. Some operators
     * share a set: both parking operators, tim and serviceCenter, and the three docking-station
     * operators.
     */
    fun getOperatorMarker(operator: Operator): ToggleColors {

        return when (operator) {
            Operator.citybike -> MarkerResource.MarkerPins.bikeSharingPins().getValue(null)
            Operator.nextbike -> MarkerResource.MarkerPins.nextbikePins().getValue(null)
            Operator.car2go -> MarkerResource.MarkerPins.car2goPins().getValue(null)
            Operator.drivenow -> MarkerResource.MarkerPins.driveNowPins().getValue(null)
            Operator.sharenow -> MarkerResource.MarkerPins.shareNowPins().getValue(null)
            Operator.europcar -> MarkerResource.MarkerPins.europcarPins().getValue(null)
            Operator.taxi -> MarkerResource.MarkerPins.taxiPins().getValue(null)
            Operator.etaxi -> MarkerResource.MarkerPins.eTaxiPins().getValue(null)
            Operator.westbahn -> MarkerResource.MarkerPins.westbahnPins().getValue(null)
            Operator.wlb -> MarkerResource.MarkerPins.localRailwayPins().getValue(null)
            Operator.wienerlinien -> MarkerResource.MarkerPins.publicTransportPins().getValue(null)
            Operator.cat -> MarkerResource.MarkerPins.catPins().getValue(null)
            Operator.oebb -> MarkerResource.MarkerPins.oebbPins().getValue(null)
            Operator.wipark -> MarkerResource.MarkerPins.parkingPins().getValue(null)
            Operator.parking -> MarkerResource.MarkerPins.parkingPins().getValue(null)
            Operator.tim -> MarkerResource.MarkerPins.serviceCenterPins().getValue(null)
            Operator.serviceCenter -> MarkerResource.MarkerPins.serviceCenterPins().getValue(null)
            Operator.timCarsharing -> MarkerResource.MarkerPins.carSharingStationPins().getValue(null)
            Operator.easyway -> MarkerResource.MarkerPins.easywayPins().getValue(null)
            Operator.railAndDrive -> MarkerResource.MarkerPins.railAndDrivePins().getValue(null)
            Operator.circ -> MarkerResource.MarkerPins.circPins().getValue(null)
            Operator.wienmobilauto -> MarkerResource.MarkerPins.carSharingPins().getValue(null)
            Operator.wecharging -> MarkerResource.MarkerPins.dockingStationPins().getValue(null)
            Operator.safetydock -> MarkerResource.MarkerPins.dockingStationPins().getValue(null)
            Operator.sycube -> MarkerResource.MarkerPins.dockingStationPins().getValue(null)
            Operator.tier -> MarkerResource.MarkerPins.tierPins().getValue(null)
            Operator.sixt -> MarkerResource.MarkerPins.sixtPins().getValue(null)
            Operator.ast_lm -> MarkerResource.MarkerPins.callTaxiPins().getValue(null)
            Operator.taxi2244 -> MarkerResource.MarkerPins.taxi2244Pins().getValue(null)
            Operator.echarging -> MarkerResource.MarkerPins.eChargingPins().getValue(null)
            Operator.familyOfPower -> MarkerResource.MarkerPins.familyOfPowerPins().getValue(null)
            Operator.kmstations -> MarkerResource.MarkerPins.kmStationsPins().getValue(null)
            else -> {
                // Operators not listed are logged at debug level and get the default pin instead
                // of failing.
                timber.log.Timber.d("marker for operator not found: $operator")
                MarkerResource.MarkerPins.defaultPins().getValue(null)
            }
        }

    }

}
