/*
 * Picks the drawable resource shown as the icon for each Modality. The when is used as an
 * expression with no else branch, so it compiles only if every Modality value is covered. Adding a
 * value to the enum therefore requires adding an icon here. Some variants share one icon, such as
 * hub and hub_wm, car and car_e, and stop and stop_pt.
 */
package at.upstream.citymobil.api.model

import androidx.annotation.DrawableRes

import at.upstream.citymobil.api.model.location.Modality
import at.wienerlinien.wienmobillab.R

/**
 * The annotation lets lint check that the returned Int is used where a drawable resource id is
 * expected.
 */
@DrawableRes
fun Modality.getIcon(): Int =
    when (this) {
        Modality.hub, Modality.hub_wm -> R.drawable.ic_transport_type_citymobil_station
        Modality.car, Modality.car_e -> R.drawable.ic_transport_type_carsharing
        Modality.car_charging -> R.drawable.ic_transport_type_e_charging_station
        // The plain mountain bike reuses the bikesharing icon, while its electric variant has an
        // icon of its own.
        Modality.bike, Modality.bike_mountainbike -> R.drawable.ic_transport_type_bikesharing_solid
        Modality.bike_e -> R.drawable.ic_transport_type_e_bike
        Modality.bike_mountainbike_e -> R.drawable.ic_transport_type_e_mountainbike
        Modality.bike_freight -> R.drawable.ic_transport_type_freight_bike
        Modality.bike_freight_e -> R.drawable.ic_transport_type_e_freight_bike
        Modality.bike_trailer -> R.drawable.ic_transport_type_bike_trailer
        Modality.bike_box -> R.drawable.ic_transport_type_bike_box
        Modality.scooter -> R.drawable.ic_transport_type_scooter
        Modality.scooter_e -> R.drawable.ic_transport_type_e_scooter
        Modality.moped -> R.drawable.ic_transport_type_moped
        Modality.moped_e -> R.drawable.ic_transport_type_e_moped
        Modality.stop, Modality.stop_pt -> R.drawable.ic_transport_type_stop_pt
        Modality.stop_taxi -> R.drawable.ic_transport_type_stop_taxi
        Modality.stop_parking -> R.drawable.ic_transport_type_stop_parkingspot
        Modality.pedestrian -> R.drawable.ic_transport_type_pedestrian
        Modality.unknown -> R.drawable.ic_transport_type_unknown
    }
