/*
 * Turns the model's block and icon constants into Android resource ids, so the UI can draw an icon
 * and give it an accessibility label. Three getDrawableResId extensions share one name and are
 * chosen by receiver type, so Block.Pictogram, DetailBlock.Icon and DetailBlock.TitleIcon each get
 * their own drawable table. Two more functions return string resources for screen readers: the one
 * for DetailBlock.Icon may return null, while the one for Block.Pictogram always returns an id.
 * None of the functions keeps state, and each one is a pure lookup from a constant to a resource
 * id.
 */
package at.upstream.citymobil.api.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.upstream.citymobil.api.model.location.Block
import at.upstream.route.api.model.DetailBlock
import at.wienerlinien.wienmobillab.R

@DrawableRes
fun Block.Pictogram.getDrawableResId(): Int {
    // The when is used as an expression and has no else branch, so it compiles only while every
    // Pictogram constant is listed. Adding a constant to Block.Pictogram breaks the build here
    // until it is mapped, which keeps the table complete.
    return when (this) {
        // EngineType and FuelLevel both use the gas station icon, and EngineTypeElectric and
        // ChargingLevel both use the battery icon.
        Block.Pictogram.EngineType -> R.drawable.ic_gas_station
        Block.Pictogram.EngineTypeElectric -> R.drawable.ic_battery
        Block.Pictogram.TransmissionType -> R.drawable.ic_info
        Block.Pictogram.FuelLevel -> R.drawable.ic_gas_station
        Block.Pictogram.ChargingLevel -> R.drawable.ic_battery
        Block.Pictogram.Price -> R.drawable.ic_euro
        Block.Pictogram.Phone -> R.drawable.ic_phone
        Block.Pictogram.Email -> R.drawable.ic_mail
        Block.Pictogram.Link -> R.drawable.ic_arrow_right
        Block.Pictogram.OpeningHours -> R.drawable.ic_clock
        // Address, SeatCount, TransmissionType and Info have no drawable of their own, and all of
        // them use the generic info icon.
        Block.Pictogram.Address -> R.drawable.ic_info
        Block.Pictogram.SeatCount -> R.drawable.ic_info
        Block.Pictogram.Info -> R.drawable.ic_info
    }
}

/**
 * Gives the drawable for a DetailBlock.Icon. Unlike the TitleIcon table below, most operator
 * constants here get a drawable of their own from the ic_mobilityservices_* set.
 */
@DrawableRes
fun DetailBlock.Icon.getDrawableResId(): Int {
    // This when is exhaustive like the other tables, so a new Icon constant must be added here and
    // also in getContentDescription, which switches over the same constants.
    return when (this) {
        DetailBlock.Icon.Wienmobilstation -> R.drawable.ic_mobilityservices_wienmobil_station
        DetailBlock.Icon.Wienmobilrad -> R.drawable.ic_mobilityservices_wienmobilrad
        DetailBlock.Icon.Wienmobilauto -> R.drawable.ic_mobilityservices_car_wienmobil_auto
        DetailBlock.Icon.Nextbike -> R.drawable.ic_mobilityservices_nextbike
        DetailBlock.Icon.EngineTypeElectric -> R.drawable.ic_battery
        DetailBlock.Icon.ChargingLevel -> R.drawable.ic_battery
        DetailBlock.Icon.Taxistand -> R.drawable.ic_mobilityservices_car_taxi
        DetailBlock.Icon.Taxi -> R.drawable.ic_mobilityservices_car_taxi
        DetailBlock.Icon.Price -> R.drawable.ic_euro
        DetailBlock.Icon.TransmissionType -> R.drawable.ic_gas_station
        DetailBlock.Icon.FuelLevel -> R.drawable.ic_gas_station
        DetailBlock.Icon.EngineType -> R.drawable.ic_gas_station
        DetailBlock.Icon.Link -> R.drawable.ic_arrow_right
        DetailBlock.Icon.Wipark -> R.drawable.ic_mobilityservices_wipark
        // Carpark reuses the Wipark drawable, and Bikeandride reuses the Safetydock drawable, so
        // each of those pairs renders the same.
        DetailBlock.Icon.Carpark -> R.drawable.ic_mobilityservices_wipark
        DetailBlock.Icon.Sixt -> R.drawable.ic_mobilityservices_sixt
        DetailBlock.Icon.Europcar -> R.drawable.ic_mobilityservices_car_europcar
        DetailBlock.Icon.Sharenow -> R.drawable.ic_mobilityservices_sharenow
        DetailBlock.Icon.Railanddrive -> R.drawable.ic_mobilityservices_railanddrive
        DetailBlock.Icon.Phone -> R.drawable.ic_phone
        DetailBlock.Icon.Email -> R.drawable.ic_mail
        DetailBlock.Icon.OpeningHours -> R.drawable.ic_clock
        DetailBlock.Icon.Address -> R.drawable.ic_info
        DetailBlock.Icon.SeatCount -> R.drawable.ic_info
        DetailBlock.Icon.Info -> R.drawable.ic_info
        DetailBlock.Icon.Taxi31300 -> R.drawable.ic_mobilityservices_taxi_31300
        DetailBlock.Icon.Taxi40100 -> R.drawable.ic_mobilityservices_taxi_40100
        DetailBlock.Icon.Mopoint -> R.drawable.ic_mobilityservices_mopoint
        DetailBlock.Icon.Bikeandride -> R.drawable.ic_mobilityservices_safetydock
        DetailBlock.Icon.Bikeandridebox -> R.drawable.ic_mobilityservices_bikeandridebox
        DetailBlock.Icon.Tankewienenergie -> R.drawable.ic_mobilityservices_car_wienenergie_tanke
        DetailBlock.Icon.Safetydock -> R.drawable.ic_mobilityservices_safetydock
        DetailBlock.Icon.EScooter -> R.drawable.ic_transport_type_e_scooter
        DetailBlock.Icon.Car -> R.drawable.ic_car_white
        DetailBlock.Icon.Bicycle -> R.drawable.ic_personal_bike
        DetailBlock.Icon.ChargingStation -> R.drawable.ic_transport_type_e_charging_station
        DetailBlock.Icon.Ebicycle -> R.drawable.ic_transport_type_e_bike
        DetailBlock.Icon.Ecargobicycle -> R.drawable.ic_transport_type_e_freight_bike
        DetailBlock.Icon.Ogdwien -> R.drawable.ic_mobilityservices_car_taxi
    }
}

/**
 * Gives the drawable for a DetailBlock.TitleIcon. This table groups constants by transport type,
 * so the four car operator constants and Car all return ic_transport_type_carsharing, and the
 * three bike box constants share ic_transport_type_bike_box.
 */
@DrawableRes
fun DetailBlock.TitleIcon.getDrawableResId(): Int {
    // TitleIcon has Scooter, which Icon lacks, and it has no Link, Phone, Email or Info, so the
    // Icon and TitleIcon tables do not match constant for constant.
    return when (this) {
        DetailBlock.TitleIcon.Wienmobilstation -> R.drawable.ic_transport_type_citymobil_station
        DetailBlock.TitleIcon.Wienmobilrad -> R.drawable.ic_transport_type_bikesharing
        DetailBlock.TitleIcon.Wienmobilauto -> R.drawable.ic_transport_type_carsharing
        DetailBlock.TitleIcon.Taxistand -> R.drawable.ic_transport_type_stop_taxi
        DetailBlock.TitleIcon.Taxi -> R.drawable.ic_transport_type_stop_taxi
        DetailBlock.TitleIcon.EngineTypeElectric -> R.drawable.ic_battery
        DetailBlock.TitleIcon.ChargingStation -> R.drawable.ic_transport_type_e_charging_station
        DetailBlock.TitleIcon.Wipark -> R.drawable.ic_transport_type_stop_parkingspot
        DetailBlock.TitleIcon.Carpark -> R.drawable.ic_transport_type_stop_parkingspot
        DetailBlock.TitleIcon.Nextbike -> R.drawable.ic_transport_type_bikesharing
        DetailBlock.TitleIcon.Sixt -> R.drawable.ic_transport_type_carsharing
        DetailBlock.TitleIcon.Europcar -> R.drawable.ic_transport_type_carsharing
        DetailBlock.TitleIcon.Sharenow -> R.drawable.ic_transport_type_carsharing
        DetailBlock.TitleIcon.Railanddrive -> R.drawable.ic_transport_type_carsharing
        DetailBlock.TitleIcon.Bikeandride -> R.drawable.ic_transport_type_bike_box
        DetailBlock.TitleIcon.Bikeandridebox -> R.drawable.ic_transport_type_bike_box
        DetailBlock.TitleIcon.Safetydock -> R.drawable.ic_transport_type_bike_box
        DetailBlock.TitleIcon.EScooter -> R.drawable.ic_transport_type_e_scooter
        DetailBlock.TitleIcon.Scooter -> R.drawable.ic_transport_type_scooter
        DetailBlock.TitleIcon.Car -> R.drawable.ic_transport_type_carsharing
        DetailBlock.TitleIcon.Bicycle -> R.drawable.ic_transport_type_bikesharing
        DetailBlock.TitleIcon.Ebicycle -> R.drawable.ic_transport_type_e_bike
        DetailBlock.TitleIcon.Ecargobicycle -> R.drawable.ic_transport_type_e_freight_bike
        DetailBlock.TitleIcon.Ogdwien -> R.drawable.ic_transport_type_stop_taxi
    }
}

/**
 * Optional content description for an accessibility label for an non-interactive icon.
 */
@StringRes
fun DetailBlock.Icon.getContentDescription(): Int? {
    // Callers must handle a null result, which this table returns for EngineTypeElectric and
    // Ecargobicycle. A null means no label resource is defined for that icon.
    return when (this) {
        DetailBlock.Icon.Wienmobilstation -> R.string.accessibility_label_transport_type_mobilityhub_wmstations
        DetailBlock.Icon.Wienmobilrad -> R.string.accessibility_label_linesaservices_wienmobilrad
        DetailBlock.Icon.Wienmobilauto -> R.string.accessibility_label_linesaservices_wienmobilauto
        DetailBlock.Icon.Nextbike -> R.string.accessibility_label_linesaservices_nextbike
        DetailBlock.Icon.EngineTypeElectric -> null
        DetailBlock.Icon.ChargingLevel -> R.string.accessibility_label_charginglevel
        DetailBlock.Icon.Taxistand -> R.string.accessibility_label_linesaservices_taxi
        DetailBlock.Icon.Taxi -> R.string.accessibility_label_linesaservices_taxi
        DetailBlock.Icon.Price -> R.string.accessibility_label_euro
        DetailBlock.Icon.TransmissionType -> R.string.accessibility_label_car_transmission_type
        DetailBlock.Icon.FuelLevel -> R.string.accessibility_label_gas_station
        DetailBlock.Icon.EngineType -> R.string.accessibility_label_car_fuel_type
        // Link, Phone and Email reuse strings from the service screens instead of
        // accessibility_label_* entries.
        DetailBlock.Icon.Link -> R.string.service_lost_website
        DetailBlock.Icon.Carpark -> R.string.accessibility_label_parking
        DetailBlock.Icon.Wipark -> R.string.accessibility_label_transport_type_car_wipark
        DetailBlock.Icon.Sixt -> R.string.accessibility_label_transport_type_car_sixt
        DetailBlock.Icon.Europcar -> R.string.accessibility_label_transport_type_car_europcar
        DetailBlock.Icon.Sharenow -> R.string.accessibility_label_transport_type_car_sharenow
        DetailBlock.Icon.Railanddrive -> R.string.accessibility_label_transport_type_car_railanddrive
        DetailBlock.Icon.Phone -> R.string.service_lost_phone_title
        DetailBlock.Icon.Email -> R.string.service_contact_email
        DetailBlock.Icon.OpeningHours -> R.string.accessibility_label_clock
        DetailBlock.Icon.Address -> R.string.accessibility_label_search_result_address
        DetailBlock.Icon.SeatCount -> R.string.accessibility_label_car_seat_count
        DetailBlock.Icon.Info -> R.string.empty
        DetailBlock.Icon.Taxi31300 -> R.string.operator_taxi_31300
        DetailBlock.Icon.Taxi40100 -> R.string.operator_taxi_40100
        DetailBlock.Icon.Mopoint -> R.string.mobility_service_mobilityhubs
        // Bikeandride, Bikeandridebox and Safetydock share one label, just as Bikeandride and
        // Safetydock share one drawable.
        DetailBlock.Icon.Bikeandride -> R.string.bikesharing_box
        DetailBlock.Icon.Bikeandridebox -> R.string.bikesharing_box
        DetailBlock.Icon.Tankewienenergie -> R.string.accessibility_label_transport_type_mobilityhub_wienenergiecharging
        DetailBlock.Icon.Safetydock -> R.string.bikesharing_box
        DetailBlock.Icon.EScooter -> R.string.mobility_service_scootersharing
        DetailBlock.Icon.Car -> R.string.vehicle_group_car
        DetailBlock.Icon.Bicycle -> R.string.vehicle_group_bike
        DetailBlock.Icon.ChargingStation -> R.string.mobility_service_echarging
        DetailBlock.Icon.Ebicycle -> R.string.bikesharing_ebike
        DetailBlock.Icon.Ecargobicycle -> null
        DetailBlock.Icon.Ogdwien -> R.string.accessibility_label_transport_type_car_taxi
    }
}

/**
 * Accessibility string resource for the icon of a block.
 */
@StringRes
fun Block.Pictogram.getIconContentDescription(): Int {
    // Unlike getContentDescription, this function returns a non-null id for every Pictogram
    // constant, so callers can pass the result straight to a string lookup.
    return when (this) {
        Block.Pictogram.EngineType -> R.string.accessibility_label_car_fuel_type
        // EngineTypeElectric reuses the fuel-type label of EngineType even though its drawable is
        // the battery icon, so the spoken label does not tell the two apart.
        Block.Pictogram.EngineTypeElectric -> R.string.accessibility_label_car_fuel_type
        Block.Pictogram.TransmissionType -> R.string.accessibility_label_car_transmission_type
        Block.Pictogram.FuelLevel -> R.string.accessibility_label_gas_station
        Block.Pictogram.ChargingLevel -> R.string.accessibility_label_charginglevel
        Block.Pictogram.Price -> R.string.accessibility_label_euro
        Block.Pictogram.Phone -> R.string.service_lost_phone_title
        Block.Pictogram.Email -> R.string.service_contact_email
        Block.Pictogram.Link -> R.string.service_lost_website
        Block.Pictogram.OpeningHours -> R.string.accessibility_label_clock
        Block.Pictogram.Address -> R.string.accessibility_label_search_result_address
        Block.Pictogram.SeatCount -> R.string.accessibility_label_car_seat_count
        Block.Pictogram.Info -> R.string.empty
    }
}
