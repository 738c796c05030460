/*
 * A Hilt module in the singleton component: each @Binds method makes Dagger supply its parameter's
 * class wherever the return type is injected, with no body or instance of the module. The bound
 * type is the return type, not what the method name suggests, and each implementation needs an
 * injectable constructor or a binding of its own.
 */
package app.managers

import app.dalrebex.DalreBexManager
import app.dalrebex.RealDalreBexManager
import app.document.DocumentUploadApi
import app.evnobex.EvnoBexManager
import app.evnobex.RealEvnoBexManager
import app.payment2.PaymentManager
import app.payment2.RealPaymentManager
import app.zensavik.RealCompanyLinkManager
import app.zensavik.ZensaVikService
import at.upstream.salsa.api.services.user.RealUserManager
import dagger.Binds
import dagger.Module
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import location2.LocationManager2
import location2.RealLocationManager2

/**
 * Binds each manager that [AppManagers] holds to its Real* implementation.
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AppManagersModule {

    @Binds
    abstract fun bindDalreBexManager(manager: RealDalreBexManager): DalreBexManager

    @Binds
    abstract fun bindEvnoBexManager(manager: RealEvnoBexManager): EvnoBexManager

    @Binds
    abstract fun bindPaymentManager(manager: RealPaymentManager): PaymentManager

    @Binds
    abstract fun bindCompanyLinkManager(manager: RealCompanyLinkManager): ZensaVikService

    /**
     * RealUserManager is handed out here as DocumentUploadApi, not as a user manager type.
     */
    @Binds
    abstract fun bindUserManager(manager: RealUserManager): DocumentUploadApi

    @Binds
    abstract fun bindLocationManager(manager: RealLocationManager2): LocationManager2
}
