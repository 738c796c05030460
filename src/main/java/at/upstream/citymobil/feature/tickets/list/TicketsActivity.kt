/*
 * Runs the tickets screen: it injects dependencies, builds the TicketViewModel, picks a starting
 * tab from the launch intent and then follows the logged-in customer stream. Each customer
 * emission either reloads the tickets for the tab selected at that moment or clears them when no
 * customer data is present. When the build supports terms updates, an emission can also compare
 * terms versions and raise a blocking dialog that leads to the profile screen. The subscription is
 * held in onDestroyDisposables.
 */
package at.upstream.citymobil.feature.tickets.list

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import app.main.core.BuildConfig
import at.upstream.citymobil.App
import at.upstream.citymobil.common.base.BaseActivity
import at.upstream.citymobil.feature.user2.profile.ProfileActivity
import at.wienerlinien.wienmobillab.R
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.kotlin.plusAssign
import timber.log.Timber

class TicketsActivity : BaseActivity() {

    var currentIntent: Intent? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        (application as App).appComponent.ticketsComponent().inject(this)
        ticketViewModel = ViewModelProvider(this, viewModelFactory).get(TicketViewModel::class.java)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tickets)

        // The extra must match an enum name exactly; "History", for example, selects the History
        // tab. A missing, null or unknown value leaves the tab selection untouched.
        if (intent.hasExtra("EXTRA_TICKET_TAB")) {
            val tabName = intent.getStringExtra("EXTRA_TICKET_TAB")
            if (tabName == TicketViewModel.Tab.Shop.name) {
                this.ticketViewModel.selectTab(TicketViewModel.Tab.Shop)
            } else if (tabName == TicketViewModel.Tab.Active.name) {
                this.ticketViewModel.selectTab(TicketViewModel.Tab.Active)
            } else if (tabName == TicketViewModel.Tab.History.name) {
                this.ticketViewModel.selectTab(TicketViewModel.Tab.History)
            }
        }


        // Callbacks run on the main thread. Non-null data means a customer is present; null data
        // clears the ticket repository instead of loading.
        onDestroyDisposables += App.instance.beamUserRepository.customerSubject
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resource ->
                if (resource.data != null) {
                    // The tab is read at emission time. The Shop tab or a null tab value reaches
                    // the else branch and only logs.
                    when (ticketViewModel.tabSubject.value) {
                        TicketViewModel.Tab.History -> {
                            App.instance.ticketRepository.loadTicketHistory()
                        }
                        TicketViewModel.Tab.Active -> {
                            App.instance.ticketRepository.loadActiveTickets()
                        }
                        else -> {
                            Timber.e("user logged in - no tickets to reload")
                        }
                    }
                    // check if the terms have changed
                    if (BuildConfig.SUPPORTS_TERMS_UPDATE) {
                        // An absent tenant user or terms entry turns into an empty string, so any
                        // non-empty updated version sorts after it.
                        val cachedTermsVersion =
                            App.instance.beamUserRepository.tenantUserSubject.value?.tenantTerms?.termsVersion
                                ?: ""

                        // This reads the subject's current value rather than the emitted resource.
                        // For example, cached "1.9" and updated "1.10" show no dialog, because
                        // "1.10" sorts before "1.9".
                        val updatedUserTermsVersion =
                            App.instance.beamUserRepository.customerSubject.value?.data?.firstTenantUser?.tenantTerms?.termsVersion
                                ?: ""

                        // Versions are compared as strings, lexicographically, not as numbers. The
                        // dialog shows only when the updated version is non-empty and sorts after
                        // the cached one.
                        if (updatedUserTermsVersion.isNotEmpty() && updatedUserTermsVersion.compareTo(
                                cachedTermsVersion
                            ) > 0
                        ) {
                            showTermsChangedDialog()
                        }
                    }
                } else {
                    App.instance.ticketRepository.clearTickets()
                }
            }, { error ->
                Timber.e(error)
            })
    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // The intent is stored without calling setIntent, so the intent read at the tab check on
        // creation stays the original launch intent.
        currentIntent = intent
    }

    private lateinit var ticketViewModel: TicketViewModel

    /**
     * The dialog appears only while the user repository reports a login. It cannot be cancelled,
     * and its only button opens ProfileActivity with "openContactData" set to true.
     */
    private fun showTermsChangedDialog() {
        if (App.instance.beamUserRepository.isLoggedIn()) {
            AlertDialog.Builder(this).setTitle(R.string.change_agb_title)
                .setMessage(R.string.change_agb_message)
                .setPositiveButton(android.R.string.ok) { _, _ ->
                    startActivity(
                        ProfileActivity.createIntent(
                            this,
                            "openContactData", true
                        )
                    )
                }.setCancelable(false).create().show()
        }
    }

    companion object {
        /**
         * The response URI travels as the intent data. No tab extra is set, so the screen keeps
         * its default tab. With CLEAR_TOP, activities above an existing instance in the task are
         * finished.
         */
        fun createIntent(context: Context, responseUri: Uri): Intent {
            val intent = Intent(context, TicketsActivity::class.java)
            intent.data = responseUri
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            return intent
        }
    }
}
