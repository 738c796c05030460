/*
 * Hilt module in the app-wide singleton component that supplies location dependencies: a fused
 * location client, a Geocoder, the default locale and a LocationProvider backed by a Google data
 * source.
 */
package app.location.di

import android.content.Context
import android.location.Geocoder
import app.location2.LocationProvider
import app.location2.LocationProviderImpl
import at.upstream.common.data.GoogleLocationDataSource
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices
import java.util.Locale
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
open class LocationProviderModule {

    @Provides
    @Singleton
    fun provideFusedLocationProviderClient(@ApplicationContext context: Context): FusedLocationProviderClient {
        return LocationServices.getFusedLocationProviderClient(context)
    }

    /**
     * Not scoped, so each injection builds a new Geocoder with the Locale binding below.
     */
    @Provides
    open fun provideGeocoder(@ApplicationContext context: Context, locale: Locale): Geocoder {
        return Geocoder(context, locale)
    }

    /**
     * Unscoped, so the default locale is read again at each injection rather than fixed at
     * startup.
     */
    @Provides
    open fun provideDefaultLocale(): Locale {
        return Locale.getDefault()
    }

    /**
     * Open methods let a subclass module override these bindings.
     */
    @Provides
    @Singleton
    open fun provideLocationRepository(googleLocationDataSource: GoogleLocationDataSource): LocationProvider {
        return LocationProviderImpl(googleLocationDataSource)
    }
}
