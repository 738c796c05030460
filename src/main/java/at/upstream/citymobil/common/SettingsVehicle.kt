/*
 * Lists the vehicle kinds used in settings and maps a stored name back to one of them, logging a
 * warning and returning null instead of throwing when no constant matches.
 */
package at.upstream.citymobil.common

import timber.log.Timber

enum class SettingsVehicle {

    Metro,
    Tram,
    BusCity,
    Train_trainS,
    BusRegion,
    BusRemote,
    BusNight,
    Ast,
    Bike,
    Citybike,
    Nextbike,
    Car,
    ShareNow,
    Taxi;

    companion object {

        private val ptSettings: List<SettingsVehicle> = listOf(
            SettingsVehicle.Metro,
            SettingsVehicle.Tram,
            SettingsVehicle.BusCity,
            SettingsVehicle.BusRegion,
            SettingsVehicle.BusNight,
            SettingsVehicle.Ast
        )

        fun fromName(vehicle: String): SettingsVehicle? {
            return try {
                // valueOf needs an exact, case-sensitive match, so "Tram" resolves while "tram" or
                // "TRAM" returns null.
                SettingsVehicle.valueOf(vehicle)
            } catch (e: IllegalArgumentException) {
                Timber.w("cant find SettingsVehicle for $vehicle - $e")
                null
            }
        }
    }
}
