package at.upstream.route.di

import android.app.Application
import at.upstream.route.api.RouteApi
import at.upstream.route.repository.RealRouteRepository
import at.upstream.route.repository.RouteRepository
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import route.prefs.RoutePreferences
import route.prefs.RoutePreferencesImpl
import routing.RoutingConfig
import javax.inject.Singleton

/**
 * The route search: the repository over the routing API and the user's routing settings. The API
 * itself and the transport modes (RoutingConfig) come from RouteModule and FlavorModule.
 */
@Module
@InstallIn(SingletonComponent::class)
object RouteRepositoryModule {

    @Provides
    @Singleton
    fun provideRouteRepository(api: RouteApi): RouteRepository = RealRouteRepository(api)

    @Provides
    @Singleton
    fun provideRoutePreferences(application: Application, routingConfig: RoutingConfig): RoutePreferences =
        RoutePreferencesImpl(application, routingConfig)
}
