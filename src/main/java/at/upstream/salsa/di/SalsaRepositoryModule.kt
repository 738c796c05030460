/*
 * Maps each of eight shop interfaces to the class Hilt injects for it, in the application-wide
 * singleton component. Each @Binds method only declares that its parameter's class satisfies its
 * return type. Dagger builds that class through its own @Inject constructor and hands it out
 * wherever the interface is requested. Whether one instance is shared depends on that class's own
 * scope, not on this module.
 */
package at.upstream.salsa.di

import app.auth.AuthManager
import app.auth2.AccessTokenProvider
import at.upstream.salsa.androidrepository.RealLocationManager
import at.upstream.salsa.coroutineutils.DefaultDispatchers
import at.upstream.salsa.coroutineutils.DispatcherProvider
import at.upstream.salsa.inmemorydatasources.CheckoutDataSource
import at.upstream.salsa.inmemorydatasources.CurrentLocationDataSource
import at.upstream.salsa.inmemorydatasources.RealCheckoutDataSource
import at.upstream.salsa.inmemorydatasources.RealCurrentLocationDataSource
import at.upstream.salsa.repositories.LocationRepository
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.repositories.RealLocationRepository
import at.upstream.salsa.repositories.RealPaymentRepository
import at.upstream.salsa.util.factory.DefaultPaymentObjectFactory
import at.upstream.salsa.util.factory.PaymentObjectFactory
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import locationsource.LocationSource

/**
 * The ticket shop's interfaces and the implementations the app uses for them.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class SalsaRepositoryModule {

    @Binds
    abstract fun bindPaymentRepository(repository: RealPaymentRepository): PaymentRepository

    @Binds
    abstract fun bindLocationRepository(repository: RealLocationRepository): LocationRepository

    @Binds
    abstract fun bindCheckoutDataSource(dataSource: RealCheckoutDataSource): CheckoutDataSource

    @Binds
    abstract fun bindCurrentLocationDataSource(dataSource: RealCurrentLocationDataSource): CurrentLocationDataSource

    @Binds
    abstract fun bindDispatcherProvider(dispatchers: DefaultDispatchers): DispatcherProvider

    @Binds
    abstract fun bindPaymentObjectFactory(factory: DefaultPaymentObjectFactory): PaymentObjectFactory

    @Binds
    abstract fun bindLocationSource(locationManager: RealLocationManager): LocationSource

    /**
     * AuthManager must implement AccessTokenProvider and be constructible by Dagger; every
     * injected AccessTokenProvider is then that AuthManager.
     */
    @Binds
    abstract fun bindAccessTokenProvider(authManager: AuthManager): AccessTokenProvider
}
