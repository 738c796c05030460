/*
 * Connects the app to the Tickeos ticketing library and keeps its tickets and login in step with
 * the app's own session and ticket repositories. Creating the helper selects the live or test
 * backend by flavor and registers it as the library's listener for login, ticket sync, purchase
 * and download events. When the library reports a login, an access token is fetched and handed to
 * the session, which then triggers a library ticket sync. A finished library sync in turn starts
 * an upstream sync, guarded by an in-progress flag. Static helpers open library screens or start
 * syncs, and a finished purchase closes the activity held in the companion's weak reference.
 */
package at.upstream.citymobil.config

import android.app.Activity
import android.content.Context
import android.widget.Toast

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.user.response.CompleteCustomerResponse
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.wienerlinien.wienmobillab.R

import data.app.api.repository.BeamTicketRepository
import data.app.api.repository.BeamUserRepository
import data.app.api.repository.TicketRepository

import de.rendavia.mticket.TickeosLibrary
import de.rendavia.mticket.TickeosLibraryAccessTokenCallback
import de.rendavia.mticket.TickeosLibraryLoginEventListener
import de.rendavia.mticket.TickeosLibraryPurchaseEventListener
import de.rendavia.mticket.TickeosLibraryTicketDownloadEventListener
import de.rendavia.mticket.TickeosLibraryTicketSyncEventListener2
import de.rendavia.mticket.request.HttpResponseStatus

import io.reactivex.rxjava3.functions.Consumer
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers

import java.lang.ref.WeakReference

import timber.log.Timber

class TicketEosLibraryHelper : TickeosLibraryLoginEventListener,
    TickeosLibraryTicketSyncEventListener2,
    TickeosLibraryPurchaseEventListener,
    TickeosLibraryTicketDownloadEventListener {

    /**
     * Application-wide context, used for backend setup, the library calls and toasts, so no
     * activity is held by this object.
     */
    private val context = App.instance()
    private val session: BeamUserRepository = App.instance().beamUserRepository()
    private val ticketRepository: TicketRepository = App.instance().repositories().ticketRepository()
    private val ticketStore: BeamTicketRepository = App.instance().repositories().beamTicketRepository()

    /**
     * Guards syncTicketsToUpstream against overlapping runs; it is set before the request starts
     * and cleared in the b and onError callbacks.
     */
    private var syncInProgress = false

    init {
        Timber.e("init")
        if (FlavorHelper.isLive()) {
            TickeosLibrary.setBackend(context, "wienwmk2-live")
        } else {
            // For the test backend, updateBackend is called with the same id before setBackend
            // selects it.
            TickeosLibrary.updateBackend(
                context, "wienwmk2-qs",
                "Tickeos Android WMK2",
                "YOUR_BACKEND_SECRET"
            )
            TickeosLibrary.setBackend(context, "wienwmk2-qs")
        }
        // Registering this object with all four listener types is what routes the library's events
        // into the overrides below.
        TickeosLibrary.addLoginEventListener(this)
        TickeosLibrary.addTicketSyncEventListener(this)
        TickeosLibrary.addPurchaseEventListener(this)
        TickeosLibrary.addTicketDownloadEventListener(this)
    }

    /**
     * The library's failure reason is passed to error unchanged, and the token goes to success;
     * exactly one of the two lambdas runs per callback received. The context parameter shadows the
     * field of the same name.
     */
    fun requestAccessToken(
        context: Context,
        success: (String) -> (Unit),
        error: (Int) -> (Unit)
    ) {
        TickeosLibrary.requestAccessToken(
            context,
            "YOUR_TICKEOS_APP_TOKEN",
            object : TickeosLibraryAccessTokenCallback {
                override fun onAccessTokenRequestFailed(reason: Int) {
                    error(reason)
                }

                override fun onAccessTokenAvailable(accessToken: String) {
                    success(accessToken)
                }
            }
        )
    }

    /**
     * A call made while a sync is running returns at once, without queueing another run.
     */
    fun syncTicketsToUpstream() {
        if (syncInProgress) {
            Timber.e("syncTicketsToUpstream is already running - stop")
            return
        }
        syncInProgress = true
        Timber.e("syncTicketsToUpstream")

        ticketRepository.syncEosTickets()
            .c(object : h.a.a.h.a<List<Ticket>>() {
                override fun b(t: List<Ticket>) {
                    Timber.e("syncEosTickets onNext")
                    syncInProgress = false
                }

                override fun onError(e: Throwable) {
                    Timber.b("syncEosTickets onError:  $e")
                    syncInProgress = false

                }

                // onComplete refreshes ticketStore, so it is re-read once the upstream sync has
                // ended.
                override fun onComplete() {
                    Timber.e("syncEosTicket completed")
                    ticketStore.refresh()
                }
            })
    }

    fun syncTicketsIfLoggedIn() {
        Timber.e("syncTicketsIfLoggedIn")
        // Gated on the app session, unlike syncLibraryTicketsIfLoggedIn, which checks the stored
        // client_id preference instead.
        if (session.isLoggedIn()) {
            syncTicketsToUpstream()
        }
    }

    // - TickeosLibraryLoginEventListener

    override fun onUserLoggedOut() {
        Timber.e("onUserLoggedOut")
        // A logout inside the library also logs out the app session.
        session.logout()
    }

    override fun onUserLoggedIn() {
        Timber.e("login - onUserLoggedIn")
        // Two steps: get an access token from the library, then log the app session in with it;
        // the two consumers are handed to the resulting chain.
        requestAccessToken(context, { token ->
            Timber.e("onUserLoggedIn - onAccessTokenAvailable")
            val b2ySubject =
                session.loginWithAccessToken(token)
                    .q(AndroidSchedulers.mainThread())
            b2ySubject.w(CustomerResponseConsumer.instance, ErrorConsumer.instance)
        },
            { reason: Int ->
                Timber.b("onUserLoggedIn - onAccessTokenRequestFailed: $reason")
                // If no token can be obtained, the library user is logged out again so the two
                // logins stay consistent, and a generic error toast is shown.
                TickeosLibrary.logoutCurrentUser(context)
                Toast.makeText(context, R.string.global_error_generic, Toast.LENGTH_LONG).show()
            })
    }

    // - TickeosLibraryTicketDownloadEventListener

    override fun onAllTicketDownloadsFinished() {
        Timber.e("onAllTicketDownloadsFinished() called")
    }

    override fun onTicketDownloadFinished(s: String?) {
        Timber.a("onTicketDownloadFinished() called with: s = [$s]")
    }

    override fun onTicketDownloadFailed(s: String, i: Int) {
        Timber.a("onTicketDownloadFailed() called with: s = [$s], i = [$i]")
    }

    override fun onTicketDownloadStarted(s: String?) {
        Timber.a("onTicketDownloadStarted() called with: s = [$s]")
    }

    // - TickeosLibraryTicketSyncEventListener2

    override fun onTicketMetaDownloadFailed(
        httpResponseStatus: HttpResponseStatus,
        tickets: MutableList<String>?
    ) {
        Timber.e("onTicketMetaDownloadFailed")
    }

    override fun onTicketMetaDownloadFinished(tickets: MutableList<String>?) {
        Timber.e("onTicketMetaDownloadFinished")
    }

    override fun onTicketMetaDownloadStarted(i: Int) {
        Timber.a("onTicketMetaDownloadStarted() called with: i = [$i]")
    }

    override fun onTicketMetaDownloadStopped() {
        Timber.e("onTicketMetaDownloadStopped")
    }

    override fun onTicketSyncFinished(changed: Boolean) {
        Timber.a("onTicketSyncFinished() called with: changed = [$changed]")
        // A finished library sync starts the upstream sync, but only when the app session is
        // logged in.
        syncTicketsIfLoggedIn()
    }

    override fun onTicketSyncFailed(httpResponseStatus: HttpResponseStatus) {
        Timber.e("onTicketSyncFailed")
    }

    // - TickeosLibraryPurchaseEventListener

    override fun onPurchaseFinished() {
        Timber.e("onPurchaseFinished")
        // Asks the library to sync again so the newly bought ticket can reach the app.
        syncLibraryTicketsIfLoggedIn()

        // Closes the product list only if a reference was stored, its activity has not been
        // collected and is not already finishing; finishActivity closes the activity that was
        // started for a result with activityRequestCode.
        if (mProductListRef != null && mProductListRef!!.get() != null && !mProductListRef!!.get()!!.isFinishing) {
            mProductListRef!!.get()!!.finishActivity(activityRequestCode)
        }
    }

    override fun onPurchaseInterrupted() {
        Timber.e("onPurchaseInterrupted")
    }

    private class CustomerResponseConsumer :
        Consumer<CompleteCustomerResponse?> {
        companion object {
            /**
             * Both consumers are stateless, so one shared instance each is reused for every login.
             */
            val instance = CustomerResponseConsumer()
        }

        override fun accept(customerResponse: CompleteCustomerResponse?) {
            // After the app session accepts the token, the library tickets are synced, which can
            // lead to onTicketSyncFinished and the upstream sync.
            syncLibraryTicketsIfLoggedIn()
        }
    }

    private class ErrorConsumer : Consumer<Throwable?> {
        companion object {
            val instance = ErrorConsumer()
        }

        override fun accept(`object`: Throwable?) {
            Timber.c(`object`)
        }
    }

    companion object {
        /**
         * Set by callers before a purchase so onPurchaseFinished can close the right activity;
         * stays -1 until set.
         */
        @JvmField
        var activityRequestCode = -1

        @JvmField
        var mProductListRef: WeakReference<Activity>? = null

        /**
         * Products are synced before tickets.
         */
        fun syncAll(ctx: Context) {
            syncProducts(ctx)
            syncTickets(ctx)
        }

        fun downloadTicketTemplates() {
            Timber.e("downloadTicketTemplates() called")
            TickeosLibrary.downloadTicketTemplates(App.instance())
        }

        fun showInfoScreen(act: Activity) {
            try {
                TickeosLibrary.showInfoScreen(act, true)
            } catch (e: Exception) {
                Timber.b("showInfoScreen: $e")
            }
        }

        /**
         * An IllegalStateException is read as a user who is already logged in: the user is logged
         * out and the screen is shown once more. A failure on the retry is only logged. Other
         * exception types from the first call are not caught here.
         */
        fun showLoginScreen(act: Activity) {
            try {
                Timber.e("show login")
                TickeosLibrary.showLoginScreen(act, true)
            } catch (e: IllegalStateException) {
                Timber.e("user already logged in")

                try {
                    Timber.e("try show login again")
                    TickeosLibrary.logoutCurrentUser(act)
                    TickeosLibrary.showLoginScreen(act, true)
                } catch (ex: Exception) {
                    Timber.e("cant show login screen")
                }
            }
        }

        /**
         * If the ticket cannot be shown, the ticket list opens instead.
         */
        fun showTicket(activity: Activity, id: String) {
            try {
                TickeosLibrary.showTicket(activity, id)

            } catch (e: Exception) {
                Timber.c(e)
                showTicketListScreen(activity)
            }
        }

        fun showTicketListScreen(act: Activity) {
            Timber.a("showTicketListScreen")
            try {
                TickeosLibrary.showTicketListScreen(act)
            } catch (e: Exception) {
                Timber.b("showTicketListScreen Exception: $e")
                // When the list screen fails, ticket templates are downloaded; the screen is not
                // retried here.
                downloadTicketTemplates()
            }
        }

        fun syncLibraryTicketsIfLoggedIn() {
            Timber.a("syncLibraryTicketsIfLoggedIn() called")
            val clientId =
                PreferenceHelper.preferences().getString("client_id", null)
            if (clientId != null) {
                Timber.a("syncLibraryTicketsIfLoggedIn() user is logged in")
                syncTickets(App.instance())
            } else {
                Timber.a("syncLibraryTicketsIfLoggedIn() user is not logged in")
            }
        }

        fun syncProducts(ctx: Context) {
            Timber.e("syncProducts")
            TickeosLibrary.syncProducts(ctx, true)
        }

        fun syncTickets(ctx: Context) {
            Timber.e("syncTickets")
            TickeosLibrary.syncTickets(ctx, true, true)
        }

    }
}
