package location3

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient

/**
 * Each call asks the factory or system service again; nothing is cached here.
 */
class LocationClients {
    fun getFusedLocationClient(applicationContext: Context): FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)
    fun getSettingsClient2(context: Context): SettingsClient = LocationServices.getSettingsClient(context)
    fun getLocationManager(applicationContext: Context): LocationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
