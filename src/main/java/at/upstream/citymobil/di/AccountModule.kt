/*
 * Makes one AccountTicketingGateway for the app from the application context, the auth state
 * manager, the shop's user, ticket and payment repositories and the two configs, then binds that
 * object to four interfaces. The provider is singleton-scoped, so AuthManager, AuthIntentFactory,
 * Ticketing and ItemSource all resolve to the same gateway instance wherever they are injected.
 */
package at.upstream.citymobil.di

import android.content.Context
import app.auth.AuthConfig
import app.auth.AuthManager as AuthStateManager
import app.ticket.account.AccountTicketingGateway
import at.upstream.interfaces.ticketing.Ticketing
import at.upstream.salsa.models.common.SalsaConfig
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository
import auth.AuthIntentFactory
import auth.AuthManager
import dagger.Binds
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import ticketing2.ItemSource

/**
 * The account gateway over the shop's repositories is the one implementation of the app's auth
 * and ticketing interfaces (login state and intent, ticket screens, the ticket list).
 */
@Module
@InstallIn(SingletonComponent::class)
abstract class AccountModule {

    /**
     * This binds auth.AuthManager. The app.auth AuthManager is a different type, imported as
     * AuthStateManager; it is one of the gateway's inputs and is not bound here.
     */
    @Binds
    abstract fun bindAuthManager(gateway: AccountTicketingGateway): AuthManager

    @Binds
    abstract fun bindAuthIntentFactory(gateway: AccountTicketingGateway): AuthIntentFactory

    @Binds
    abstract fun bindTicketing(gateway: AccountTicketingGateway): Ticketing

    @Binds
    abstract fun bindItemSource(gateway: AccountTicketingGateway): ItemSource

    companion object {

        @Provides
        @Singleton
        fun provideAccountTicketingGateway(
            @ApplicationContext context: Context,
            authStateManager: AuthStateManager,
            userRepository: UserRepository,
            ticketRepository: SalsaTicketRepository,
            paymentMethodsRepository: PaymentRepository,
            authConfig: AuthConfig,
            salsaConfig: SalsaConfig
        ): AccountTicketingGateway = AccountTicketingGateway(
            context,
            authStateManager,
            userRepository,
            ticketRepository,
            paymentMethodsRepository,
            authConfig,
            salsaConfig
        )
    }
}
