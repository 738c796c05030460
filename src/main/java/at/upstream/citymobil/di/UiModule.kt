/*
 * Builds the app's single TooltipManager from the application, TooltipModule's tooltip list and a
 * TooltipStorage over the preferences qualified as "tutorials".
 */
package at.upstream.citymobil.di

import android.app.Application
import android.content.SharedPreferences
import at.upstream.citymobil.feature.tooltips.TooltipModule
import at.upstream.citymobil.tooltip.TooltipManager
import at.upstream.citymobil.tooltip.TooltipStorage
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton

/**
 * The app-wide tooltip manager: the tooltip flows with their seen-state in the "tutorials"
 * preferences.
 */
@Module
@InstallIn(SingletonComponent::class)
object UiModule {

    @Provides
    @Singleton
    fun provideTooltipManager(
        application: Application,
        @Named("tutorials") preferences: SharedPreferences
    ): TooltipManager = TooltipManager(
        application,
        TooltipModule.getTooltips(),
        TooltipStorage(preferences)
    )
}
