/*
 * Classifies a route trip into a category and pairs the category with its trips.
 * findTripCategoryType runs an ordered chain of checks over the trip's segment modalities and
 * operators and returns the first that matches, so moving a check changes which category a trip
 * gets. titleResId and isVehicleCategory then derive a title string and a vehicle flag from the
 * stored type.
 */
package at.upstream.citymobil.feature.route.list

import androidx.annotation.StringRes

import at.upstream.citymobil.api.model.enums.EnumModality
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.model.ui.route.TripUiModel
import at.wienerlinien.wienmobillab.R

import timber.log.Timber

data class RouteCategoryItem(
    var type: RouteCategoryType,
    var trips: List<TripUiModel>
) {
    /**
     * PT, Walk and any other type not listed fall through to the platform's untitled string.
     */
    @StringRes
    val titleResId: Int
        get() = when (type) {
            RouteCategoryType.BikeSharing -> R.string.route_category_title_bike_sharing
            RouteCategoryType.OwnBike -> R.string.route_category_title_own_bike
            RouteCategoryType.CarSharing -> R.string.route_category_title_car_sharing
            RouteCategoryType.Taxi -> R.string.route_category_title_taxi
            RouteCategoryType.OwnCar -> R.string.route_category_title_own_car
            RouteCategoryType.BikeAndRide -> R.string.route_category_title_bike_and_ride
            RouteCategoryType.BikeEntrainment -> R.string.route_category_title_bike_entrainment
            RouteCategoryType.BikeSharingMixed -> R.string.route_category_title_bike_sharing_mixed
            RouteCategoryType.MixedBikeSharing -> R.string.route_category_title_mixed_bike_sharing
            RouteCategoryType.ParkAndRide -> R.string.route_category_title_park_and_ride
            else -> android.R.string.untitled
        }

    /**
     * Only PT and Walk count as non-vehicle; every other type, Taxi included, returns true.
     */
    val isVehicleCategory: Boolean
        get() = when (type) {
            RouteCategoryType.PT -> false
            RouteCategoryType.Walk -> false
            else -> true
        }

    companion object {
        fun findTripCategoryType(tripUiModel: TripUiModel?): RouteCategoryType {
            // A null trip is logged as an error and classified as Walk.
            if (tripUiModel == null) return RouteCategoryType.Walk.let {
                Timber.e("findTripCategoryType not found -> walk: $tripUiModel")
                it
            }
            // Each flag is true if any segment's operator matches; segments with a null operator
            // never set a flag.
            var containsOperatorBikeSharing: Boolean
            var containsOperatorCarSharing: Boolean
            var containsOperatorTaxi: Boolean

            with(tripUiModel.segments) {
                var modalities = map { it.type }.toList()
                containsOperatorBikeSharing =
                    this.map { it.operator }.filter { it?.isBikeSharing() == true }
                        .isNotEmpty()
                containsOperatorCarSharing =
                    this.map { it.operator }.filter { it?.isCarsharing() == true }
                        .isNotEmpty()
                containsOperatorTaxi =
                    this.map { it.operator }.filter { it == Operator.taxi }
                        .isNotEmpty()

                Timber.e("findTripCategoryType: $modalities")
                // Own bike carried on transit: no bike-sharing operator, the first and last
                // segments are bike, and some segment is PT, e.g. bike, pt, bike. first() and
                // last() need at least one segment, otherwise they throw NoSuchElementException.
                if ((!containsOperatorBikeSharing && modalities.first() == EnumModality.bike) &&
                    (modalities.last() == EnumModality.bike) &&
                    (modalities.contains(EnumModality.pt))
                ) {
                    return RouteCategoryType.BikeEntrainment
                }
                // Shared bike at the start of a transit trip: the first segment is bike, or walk
                // then bike, plus PT somewhere, e.g. walk, bike, pt. modalities[1] is read only
                // when the first segment is walk, and then a second segment must exist.
                if (containsOperatorBikeSharing &&
                    (modalities.first() == EnumModality.bike ||
                            modalities.first() == EnumModality.walk && modalities[1] == EnumModality.bike) &&
                    (modalities.contains(EnumModality.pt))
                ) {
                    return RouteCategoryType.BikeSharingMixed
                }
                // Shared bike not leading the trip, e.g. walk, pt, walk, bike with a sharing
                // operator; the first segment is walk, not bike, so the trip lands here.
                if (containsOperatorBikeSharing &&
                    (modalities.first() != EnumModality.bike ||
                            modalities.first() == EnumModality.walk && modalities[1] != EnumModality.bike) &&
                    (modalities.contains(EnumModality.pt))
                ) {
                    return RouteCategoryType.MixedBikeSharing
                }
                // Reached by bike-plus-PT trips without a sharing operator that do not start and
                // end on bike, e.g. bike, pt.
                if (modalities.contains(EnumModality.bike) &&
                    modalities.contains(EnumModality.pt)
                ) {
                    return RouteCategoryType.BikeAndRide
                }
                if (modalities.contains(EnumModality.car) &&
                    modalities.contains(EnumModality.pt)
                ) {
                    return RouteCategoryType.ParkAndRide
                }
                // From here on no trip contains PT together with a bike or car segment.
                if (containsOperatorBikeSharing) {
                    return RouteCategoryType.BikeSharing
                }
                if (modalities.contains(EnumModality.bike)) {
                    return RouteCategoryType.OwnBike
                }
                if (containsOperatorCarSharing) {
                    return RouteCategoryType.CarSharing
                }
                // Taxi is detected either by the taxi operator or by a taxi modality; car-sharing
                // trips have already returned above.
                if (!containsOperatorTaxi && !modalities.contains(EnumModality.taxi)) {
                    if (modalities.contains(EnumModality.car)) {
                        return RouteCategoryType.OwnCar
                    }
                    if (modalities.contains(EnumModality.pt) ||
                        modalities.contains(EnumModality.walk)
                    ) {
                        // A walk-only trip is classified as PT, so Walk is returned only when no
                        // segment is car, PT or walk.
                        return RouteCategoryType.PT
                    } else {
                        Timber.e("findTripCategoryType not found -> walk: $modalities")
                        return RouteCategoryType.Walk
                    }
                } else {
                    return RouteCategoryType.Taxi
                }
            }
        }
    }

    /**
     * These are the twelve categories findTripCategoryType can return; titleResId gives a
     * dedicated title to ten of them.
     */
    enum class RouteCategoryType {
        PT,
        BikeSharing,
        OwnBike,
        CarSharing,
        Taxi,
        OwnCar,
        Walk,
        BikeAndRide,
        BikeEntrainment,
        BikeSharingMixed,
        MixedBikeSharing,
        ParkAndRide
    }
}
