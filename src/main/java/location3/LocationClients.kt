package location3

import android.content.Context
import android.location.LocationManager
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.SettingsClient
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

/**
 * Each call asks the factory or system service again; nothing is cached here.
 * The fused client is provided to the graph by app/location/di/LocationProviderModule.
 */
@Module
@InstallIn(SingletonComponent::class)
class LocationClients {
    fun getFusedLocationClient(applicationContext: Context): FusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(applicationContext)
    @Provides
    fun getSettingsClient2(@ApplicationContext context: Context): SettingsClient = LocationServices.getSettingsClient(context)
    @Provides
    fun getLocationManager(@ApplicationContext applicationContext: Context): LocationManager = applicationContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager
}
