/*
 * Adapts the user, auth and ticket repositories to the auth, ticketing and item-source interfaces.
 * Login state comes from the user repository's subject and tokens from the auth state manager.
 * Intents open the login or shop screens, or a deep link. Active tickets pass through a mapper
 * that drops cancelled or locked ones and converts the rest to ticket models.
 */
package app.ticket.account

import android.content.Context
import android.content.Intent
import android.net.Uri

import at.upstream.interfaces.auth.User
import at.upstream.interfaces.ticketing.Ticketing
import at.upstream.salsa.api.services.entities.ticket.ApiTicket
import at.upstream.salsa.api.services.entities.user.ApiUser
import at.upstream.salsa.features.login.AppAuthLoginActivity
import at.upstream.salsa.features.shop.ShopActivity
import at.upstream.salsa.models.common.Resource
import at.upstream.salsa.models.common.SalsaConfig
import at.upstream.salsa.repositories.PaymentRepository
import at.upstream.salsa.repositories.SalsaTicketRepository
import at.upstream.salsa.repositories.UserRepository

import app.auth.AuthConfig
import app.auth.AuthManager as AuthStateManager

import io.reactivex.rxjava3.core.Observable

import ticketing2.ItemSource
import ticketing2.Ticket

import tickets.isCancelledOrLocked

class AccountTicketingGateway(
    private val context: Context,
    private val authStateManager: AuthStateManager,
    private val userRepository: UserRepository,
    private val ticketRepository: SalsaTicketRepository,
    private val paymentMethodsRepository: PaymentRepository,
    private val authConfig: AuthConfig,
    private val salsaConfig: SalsaConfig,
) : auth.AuthIntentFactory,
    auth.AuthManager,
    Ticketing,
    ItemSource {

    override fun isLoggedIn(): Boolean = userRepository.isLoggedIn()

    /**
     * True only while the latest user resource is a success, so loading and error states report
     * logged out.
     */
    override fun observeLoggedIn(): Observable<Boolean> =
        userRepository.userSubject.map(LoggedInMapper::isSuccess)

    /**
     * Clears the access token, whereas clearSession below only invalidates it.
     */
    override fun logout() {
        authStateManager.clearAccessToken()
    }

    override fun createAuthIntent(context: Context): Intent = Intent(context, AppAuthLoginActivity::class.java)

    override fun createTicketListIntent(context: Context): Intent =
        ShopActivity.createIntent(context, section = ShopActivity.Section.MyTickets)

    override fun createHelpIntent(context: Context): Intent =
        ShopActivity.createIntent(context, section = ShopActivity.Section.MyProfile)

    /**
     * Opens the ticket through an ACTION_VIEW deep link. Its host joins the configured prefix and
     * host with a dot, so prefix a and host b give a.b.
     */
    override fun createTicketDetailIntent(context: Context, ticketId: String?): Intent =
        Intent(
            Intent.ACTION_VIEW,
            Uri.parse(
                "at.upstream.salsa://${salsaConfig.appLinkHostPrefix}.${salsaConfig.appLinkHost}" +
                    "/shop/ticket/$ticketId?singleScreen=true",
            ),
        )

    override fun createNewTicketIntent(context: Context): Intent = ShopActivity.createIntent(context = context)

    override fun clearSession() {
        authStateManager.invalidateAccessToken()
    }

    override fun getAccessToken(): String? =
        authStateManager.getCurrentOrNewAccessToken()

    /**
     * Reads the subject's latest value synchronously and returns null unless it holds a success
     * resource.
     */
    override fun getUser(): User? = userRepository.userSubject.value?.let { if (it is Resource.SuccessResource) it.value.toUser() else null }

    override fun loadItems(): Observable<List<Ticket>> =
        ticketRepository.activeTickets.map(TicketListMapper::mapToTickets)

    private object LoggedInMapper {
        fun isSuccess(resource: Resource<ApiUser>): Boolean = resource is Resource.SuccessResource
    }

    private object TicketListMapper {
        /**
         * A resource without a value yields an empty list. Otherwise cancelled or locked tickets
         * are filtered out lazily before mapping, and the remaining order is kept.
         */
        fun mapToTickets(resource: Resource<List<ApiTicket>>): List<Ticket> {
            val apiTickets = resource.value ?: return emptyList()
            return apiTickets
                .asSequence()
                .filterNot { it.isCancelledOrLocked() }
                .map { it.toTicketModel() }
                .toList()
        }
    }
}
