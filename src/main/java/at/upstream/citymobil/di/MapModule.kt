package at.upstream.citymobil.di

import android.app.Application
import at.upstream.citymobil.feature.sellatro.MarkerIconCache
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

/**
 * The map's marker icon cache: one per app, so markers that look the same share one bitmap.
 */
@Module
@InstallIn(SingletonComponent::class)
object MapModule {

    @Provides
    @Singleton
    fun provideMarkerIconCache(application: Application): MarkerIconCache = MarkerIconCache(application)
}
