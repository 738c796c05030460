package app.location.di

import android.content.Context
import android.location.Geocoder
import app.location2.LocationProvider
import app.location2.LocationProviderImpl
import at.upstream.common.data.GoogleLocationDataSource
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import java.util.Locale

/**
 * Open so a subclass can override the geocoder, locale or repository provider; the fused client
 * provider is final.
 */
open class LocationProviderModule {

    fun provideFusedLocationProviderClient(context: Context): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }

    open fun provideGeocoder(context: Context, locale: Locale): Geocoder {
        return Geocoder(context, locale)
    }

    /**
     * Read on each call, so a changed default locale is picked up.
     */
    open fun provideDefaultLocale(): Locale {
        return Locale.getDefault()
    }

    open fun provideLocationRepository(googleLocationDataSource: GoogleLocationDataSource): LocationProvider {
        return LocationProviderImpl(googleLocationDataSource)
    }
}
