package di

import at.upstream.interfaces.ticketing.Ticketing
import auth.AuthDependencies
import auth.AuthIntentFactory
import auth.AuthManager
import ticketing2.ItemSource
import ticketing2.TicketingProvider

class AuthModule {

    /**
     * The getters always return the instances passed in, so every caller shares them.
     */
    fun provideAuthDependencies(
        authManager: AuthManager,
        authentication: AuthIntentFactory
    ): AuthDependencies =
        object : AuthDependencies {
            override fun getAuthManager(): AuthManager = authManager
            override fun getAuthentication(): AuthIntentFactory = authentication
        }

    /**
     * Same pattern for ticketing; the repository is exposed as the ItemSource.
     */
    fun provideTicketingDependencies(
        ticketing: Ticketing,
        ticketRepository: ItemSource
    ): TicketingProvider =
        object : TicketingProvider {
            override fun getItemSource(): ItemSource = ticketRepository

            override fun getTicketing(): Ticketing = ticketing
        }
}
