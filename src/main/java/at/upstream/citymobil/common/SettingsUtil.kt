/*
 * Reads vehicle settings: whether bike-share providers are both configured and not disabled, which
 * vehicle types a setting stands for, and which change level a string gives.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.config.ConfigParams

object SettingsUtil {

	/**
	 * False whenever no config group lists Citybike, whatever disabledVehicles holds; the Nextbike
	 * check below works the same way.
	 */
	fun isCitybikeEnabled(disabledVehicles: List<SettingsVehicle>): Boolean =
		ConfigParams.configVehicles
			.find { it.vehicles.contains(SettingsVehicle.Citybike) }
			?.let { !disabledVehicles.contains(SettingsVehicle.Citybike) }
			?: false

	fun isNextbikeEnabled(disabledVehicles: List<SettingsVehicle>): Boolean =
		ConfigParams.configVehicles
			.find { it.vehicles.contains(SettingsVehicle.Nextbike) }
			?.let { !disabledVehicles.contains(SettingsVehicle.Nextbike) }
			?: false

	// True only if neither Citybike nor Nextbike is enabled
	fun isBikeShareAllowed(disabledVehicles: List<SettingsVehicle>): Boolean =
		!isCitybikeEnabled(disabledVehicles) && !isNextbikeEnabled(disabledVehicles)

	/**
	 * Some settings cover two types, such as Train_trainS giving train and trainS; any setting not
	 * listed here gives an empty list.
	 */
	fun getVehicleTypes(item: SettingsVehicle): List<VehicleType> =
		when (item) {
			SettingsVehicle.Metro -> listOf(VehicleType.metro)
			SettingsVehicle.Tram -> listOf(VehicleType.tram)
			SettingsVehicle.BusCity -> listOf(VehicleType.busCity)
			SettingsVehicle.Train_trainS -> listOf(VehicleType.train, VehicleType.trainS)
			SettingsVehicle.BusRegion -> listOf(VehicleType.busRegion)
			SettingsVehicle.BusRemote -> listOf(VehicleType.busRemote, VehicleType.busFast)
			SettingsVehicle.BusNight -> listOf(VehicleType.busNight)
			SettingsVehicle.Ast -> listOf(VehicleType.ast)
			SettingsVehicle.Taxi -> listOf(VehicleType.taxi)
			else -> emptyList()
		}

	/**
	 * Only the exact strings 0, 1 and 2 parse, so " 1" or "3" give null.
	 */
	fun parseChangeLevel(changes: String): Int? =
		when (changes) {
			"0" -> 0
			"1" -> 1
			"2" -> 2
			else -> null
		}
}
