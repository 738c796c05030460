/*
 * Supplies flavor behavior backed by TicketEosLibraryHelper. Login, profile, ticket and info
 * screens are delegated to its companion functions. fetchAccessToken turns the helper's
 * callback-based token request into a blocking call and exchanges the result through the given
 * authenticator. initialize must run before fetchAccessToken because it assigns the lateinit
 * eosHelper, and onAppStart starts the app's services after the base setup.
 */
package at.upstream.citymobil.config

import android.app.Activity
import android.app.Application
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.tickets.Ticket
import core.network.api.client.auth.AccessTokenAuthenticator
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.core.SingleEmitter
import timber.log.Timber

/**
 * Defined flavor specific methods
 *
 */
internal class FlavorActions : BaseFlavorActions() {
    /**
     * Assigned in initialize; reading it earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var eosHelper: TicketEosLibraryHelper

    override fun initialize(application: Application?) {
        // Passes null, which the base implementation ignores.
        super.initialize(null)

        eosHelper = TicketEosLibraryHelper()
        // Initializes the helper with App.instance() rather than the application argument.
        TicketEosLibraryHelper.initialize(App.instance())
    }

    override fun onAppStart() {
        super.onAppStart()
        App.instance().services().start()
    }

    override fun showLoginScreen(
        act: Activity,
        shouldStartActivity: Boolean,
        requestCode: Int?
    ) {
        // shouldStartActivity only controls a log line, and requestCode is unused; the login
        // screen is shown in every case.
        if (!shouldStartActivity) {
            Timber.e("Not calling startActivity")
        }
        TicketEosLibraryHelper.showLoginScreen(act)
    }

    override fun showProfile(
        act: Activity,
        userId: String?,
        isEditable: Boolean,
        requestCode: Int?,
        titleRes: Int?
    ) {
        TicketEosLibraryHelper.showProfile(act)
    }

    /**
     * Requests an EOS access token, retrying once on the listed error codes,
     * and exchanges it via [authenticator].
     *
     * @return the exchanged token, `null` on failure
     */
    fun fetchAccessToken(authenticator: AccessTokenAuthenticator): String? {
        // Bridges the helper's callbacks into a Single: the token becomes success, and an error
        // code becomes a RefreshFailedException carrying that code.
        val ticketResponse = Single
            .create { emitter: SingleEmitter<String> ->
                eosHelper.requestAccessToken(
                    App.instance(),
                    { token -> emitter.onSuccess(token) },
                    { code -> emitter.onError(RefreshFailedException(code)) }
                )
            }
            .retry(
                1L
            ) { error: Throwable ->
                error is RefreshFailedException
                        && listOf(0, 1, 2, 3, 4, 5, 408, 500).contains(error.code)
            }
        try {
            // Blocks the calling thread until one of the helper's callbacks fires; a failure from
            // exchangeToken is also caught below.
            val eosToken = ticketResponse.blockingGet()
            Timber.e("get Examplecorp Token via EOS Token")
            return authenticator.exchangeToken(eosToken)
        } catch (e: Exception) {
            val cause = e.cause
            // RefreshFailedException is a checked IOException, so blockingGet rethrows it wrapped
            // in a RuntimeException. Code -2 is logged as no logged-in user and is not reported.
            if (e is RuntimeException && cause is RefreshFailedException && cause.code == -2) {
                Timber.e("EOS token refresh failed; no user logged in")
            } else {
                Timber.e("EOS token refresh failed")
                Timber.c(e)
            }
            return null
        }
    }

    /**
     * @return fallback auth token, always `null`
     */
    fun fallbackAccessToken(authenticator: AccessTokenAuthenticator): String? {
        return null
    }

    /**
     * Show ticket help view
     */
    fun showTicketHelp(act: Activity) {
        TicketEosLibraryHelper.showInfoScreen(act)
    }

    /**
     * Show ticket full view
     */
    fun showTicket(activity: Activity, ticket: Ticket) {
        val externalId = ticket.externalId
        // Tickets without an externalId fall back to the generic info screen.
        if (externalId != null) {
            TicketEosLibraryHelper.showTicket(activity, externalId)
        } else {
            showTicketInfo(activity)
        }
    }

    /**
     * Show ticket info page
     */
    fun showTicketInfo(act: Activity) {
        TicketEosLibraryHelper.showInfoScreen(act)
    }

    companion object
}
