/*
 * Maps route legs, available-vehicle counts and route categories to display resources: colors, map
 * markers, icons, labels and string resources. Each leg function branches on the Leg subtype. For
 * car, bicycle and taxi legs it resolves an Operator from the vehicle provider, with bicycle legs
 * also trying the start station through bicycleOperator. It then asks ColorUtil, MarkerUtil,
 * IconUtil or StringUtil for that operator's resource and falls back to a fixed per-mode default.
 * Transit legs are resolved through their line instead, and a Context is needed only where strings
 * or marker bitmaps are produced.
 */
package at.upstream.citymobil.feature.route

import android.content.Context

import androidx.annotation.ColorRes
import androidx.annotation.StringRes

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.ColorSet
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconDescriptor
import at.upstream.citymobil.common.IconResource
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.MarkerResource
import at.upstream.citymobil.common.MarkerUtil
import at.upstream.citymobil.common.StringUtil
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.VehicleType
import at.upstream.route.api.model.VehicleTypeAvailable
import at.wienerlinien.wienmobillab.R

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

import at.upstream.route.api.model.RouteCategory

/**
 * Walk and transfer legs get the segment background color here instead of the standard grey that
 * colorSetForLeg gives them; every other leg delegates.
 */
internal fun Leg.segmentColorSet(): ColorSet? {
    return when (this) {
        is Leg.WalkLeg,
        is Leg.TransferLeg -> ColorSet(R.color.segment_bg, null)
        else -> colorSetForLeg()
    }
}

/**
 * A null result can only come from the transit branch, because every other branch ends in a fixed
 * ColorSet.
 */
internal fun Leg.colorSetForLeg(): ColorSet? {
    return when (this) {
        is Leg.TransitLeg -> ColorUtil.colorForPublicTransportLine(line)

        is Leg.CarLeg -> {
            // An unknown or missing provider falls back to medium grey.
            Operator.findOperator(vehicle?.provider)?.let { operator ->
                ColorUtil.colorForOperator(operator)
            }
                ?: ColorSet(R.color.medium_grey, null)
        }

        is Leg.BicycleLeg -> {
            // bicycleOperator tries the vehicle provider first and then the start station's
            // provider.
            bicycleOperator()?.let { operator ->
                ColorUtil.colorForOperator(operator)
            }
                ?: ColorSet(R.color.medium_grey, null)
        }

        is Leg.TaxiLeg -> ColorSet(R.color.taxi_yellow, null)

        is Leg.WalkLeg,
        is Leg.TransferLeg -> ColorSet(R.color.standard_grey, null)
    }
}

/**
 * Only Bicycle and Cargopedelec have a text, and any other vehicle name yields null. The resource
 * is formatted with count and outOf as its two arguments in that order, so count 3 and outOf 10
 * fill the first and second placeholders with 3 and 10.
 */
internal fun VehicleTypeAvailable.vehicleTypeAvailableText(
    context: Context,
): String? {
    // The `return null` in the else branch exits the whole function, so the `let` formatting below
    // never runs for unsupported vehicle names.
    return when (vehicleType.vehicleName) {
        VehicleType.VehicleName.Bicycle -> R.string.vehicle_type_available_bicycle
        VehicleType.VehicleName.Cargopedelec -> R.string.vehicle_type_available_cargo_pedelec
        else -> return null
    }
        .let { vehicleTypeText ->
            context.resources.getString(
                vehicleTypeText,
                count,
                outOf
            )
        }
}

/**
 * Categories without a listed title give null, so callers must handle a missing title.
 */
@get:StringRes
internal val RouteCategory.title: Int?
    get() {
        return when (this) {
            RouteCategory.NEARBY_BICYCLE -> R.string.route_category_title_bike_sharing
            RouteCategory.BICYCLE -> R.string.route_category_title_own_bike
            RouteCategory.NEARBY_CAR -> R.string.route_category_title_car_sharing
            RouteCategory.TAXI -> R.string.route_category_title_taxi
            RouteCategory.CAR -> R.string.route_category_title_own_car
            RouteCategory.PUBLIC_TRANSPORT_CARRYING_BICYCLE -> R.string.route_category_title_bike_entrainment
            RouteCategory.BICYCLE_AND_PUBLIC_TRANSPORT -> R.string.route_category_title_bike_and_ride
            RouteCategory.CAR_AND_PUBLIC_TRANSPORT -> R.string.route_category_title_park_and_ride
            else -> null
        }
    }

/**
 * Returns null for walk and transfer legs, and for car or bicycle legs whose operator is not found
 * or has no operator marker.
 */
internal fun Leg.markerDescriptor(context: Context): BitmapDescriptor? {
    return when (this) {
        is Leg.TransitLeg -> {
            MarkerUtil.getPublicTransportLineMarker(context, line)
        }

        is Leg.CarLeg -> {
            Operator.findOperator(vehicle?.provider)?.let { operator ->
                MarkerUtil.getOperatorMarker(operator)
            }
                ?.let { markerResource ->
                    BitmapDescriptorFactory.fromResource(markerResource.normal)
                }
        }

        is Leg.BicycleLeg -> {
            bicycleOperator()?.let { operator ->
                MarkerUtil.getOperatorMarker(operator)
            }
                ?.let { markerResource ->
                    BitmapDescriptorFactory.fromResource(markerResource.normal)
                }
        }

        is Leg.TaxiLeg -> {
            // Taxi legs use the entry stored under the null key; Map.getValue throws
            // NoSuchElementException if that entry is absent.
            MarkerResource.taxiMarkers.getValue(null).normal
                .let(BitmapDescriptorFactory::fromResource)
        }

        is Leg.WalkLeg,
        is Leg.TransferLeg -> null
    }
}

/**
 * Only the transit branch can give null, when the line has no icon and its operator is unknown or
 * has no segment icon. The other modes fall back to a per-mode default icon.
 */
internal fun Leg.iconDescriptor(): IconDescriptor? {
    return when (this) {
        is Leg.TransitLeg -> {
            IconUtil.findPublicTransportLineIcon(line) ?: Operator.findOperator(line.operator?.id)
                ?.let { operator -> IconUtil.findSegmentIcon(operator) }
        }

        is Leg.CarLeg -> {
            // The inner Elvis covers a known operator without a segment icon, and the outer one
            // covers an unknown or missing provider.
            Operator.findOperator(vehicle?.provider)?.let { operator ->
                IconUtil.findSegmentIcon(operator) ?: IconResource.car2goIcons.getValue(null)
            } ?: IconResource.car2goIcons.getValue(null)
        }

        is Leg.BicycleLeg -> {
            bicycleOperator()?.let { operator ->
                IconUtil.findSegmentIcon(operator) ?: IconResource.personalBikeIcons.getValue(null)
            } ?: IconResource.personalBikeIcons.getValue(null)
        }

        is Leg.TaxiLeg -> {
            Operator.findOperator(vehicle?.provider)?.let { operator ->
                IconUtil.findSegmentIcon(operator) ?: IconResource.taxiIconsAlt.getValue(null)
            } ?: IconResource.taxiIconsAlt.getValue(null)
        }

        is Leg.WalkLeg,
        is Leg.TransferLeg -> {
            IconResource.pedestrianIconsAlt.getValue(null)
        }
    }
}

/**
 * Transit legs use the secondary color of the line's inactive color set; all other legs are white.
 */
@get:ColorRes
internal val Leg.backgroundColorRes: Int
    get() {
        return when (this) {
            is Leg.TransitLeg -> {
                ColorUtil.colorForInactivePublicTransportLine(line).resolveSecondaryColor()
            }

            else -> R.color.white
        }
    }

internal fun Leg.label(context: Context): String? {
    return when (this) {
        is Leg.TransitLeg -> {
            // `let` runs even when the operator id is null, so findOperator then receives null. A
            // line with neither a name nor a known operator gives an empty string.
            line.name ?: line.operator?.id.let { operatorId ->
                val operator = Operator.findOperator(operatorId)
                operator?.let(StringUtil::getOperatorResId)
            }
                ?.let { operatorResId ->
                    context.getString(operatorResId)
                } ?: ""
        }

        is Leg.CarLeg -> {
            // Shows the operator's name resource, or the generic car name when the provider does
            // not resolve.
            context.getString(Operator.findOperator(vehicle?.provider)?.let { operator ->
                operator.let(StringUtil::getOperatorResId)
            } ?: R.string.modality_car_name)
        }

        is Leg.BicycleLeg -> {
            context.getString(bicycleOperator()?.let { operator ->
                operator.let(StringUtil::getOperatorResId)
            } ?: R.string.modality_bike_name)
        }

        is Leg.TaxiLeg -> {
            context.getString(Operator.findOperator(vehicle?.provider)?.let { operator ->
                operator.let(StringUtil::getOperatorResId)
            } ?: R.string.vehicle_group_taxi)
        }

        is Leg.WalkLeg,
        is Leg.TransferLeg -> type
    }
}

/**
 * A provider on the vehicle wins. Only when it does not resolve is the start location checked, and
 * only a BicycleStation contributes its provider; any other location gives null.
 */
internal fun Leg.BicycleLeg.bicycleOperator(): Operator? {
    return Operator.findOperator(vehicle?.provider) ?: from.let { location ->
        when (location) {
            is Location.BicycleStation -> Operator.findOperator(location.provider)
            else -> null
        }
    }
}
