/*
 * Provides two wrapper objects for the singleton graph, each returning the instances that Hilt
 * injected into its provider method.
 */
package di

import at.upstream.interfaces.ticketing.Ticketing
import auth.AuthDependencies
import auth.AuthIntentFactory
import auth.AuthManager
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import ticketing2.ItemSource
import ticketing2.TicketingProvider

@Module
@InstallIn(SingletonComponent::class)
class AuthModule {

    /**
     * This has no scope annotation, so each injection builds a new anonymous wrapper around
     * whatever AuthManager and AuthIntentFactory bindings are supplied.
     */
    @Provides
    fun provideAuthDependencies(
        authManager: AuthManager,
        authentication: AuthIntentFactory
    ): AuthDependencies =
        object : AuthDependencies {
            override fun getAuthManager(): AuthManager = authManager
            override fun getAuthentication(): AuthIntentFactory = authentication
        }

    /**
     * The itemSource property returns the injected ItemSource binding unchanged.
     */
    @Provides
    fun provideTicketingDependencies(
        ticketing: Ticketing,
        ticketRepository: ItemSource
    ): TicketingProvider =
        object : TicketingProvider {
            override val itemSource: ItemSource = ticketRepository

            override val ticketing: Ticketing = ticketing
        }
}
