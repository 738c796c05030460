/*
 * Shows a vertical list of service entries and turns a tap on an entry into an action chosen by
 * the entry's resource id. onCreate subscribes to the app's data configuration on the IO
 * scheduler, and each emission rebuilds the list on the UI thread with a click handler that
 * captures that configuration map. Most entries open a URL read from the map in a custom tab, and
 * only when the network is available; the other entries start local screens or a dialog. The
 * contact screens are started for a result, which lets them close this activity as well.
 */
package at.upstream.citymobil.feature.service

import at.upstream.core.common.base.BaseActivity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.common.NetworkUtil
import at.upstream.citymobil.common.announceListItemCount
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.citymobil.feature.license.LicenseInformationActivity
import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog
import at.upstream.citymobil.feature.service.epoxy.ServiceController
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivity
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansActivity
import at.upstream.citymobil.feature.service.sub.signsandsymbols.SignsAndSymbolsActivity
import at.upstream.citymobil.repository.AppInfoRepository
import at.upstream.citymobil.common.SnackbarUtil
import at.wienerlinien.wienmobillab.R
import auth.AuthManager
import app.binding.ServiceBinding
import app.browser2.CustomTabsLauncher
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.kotlin.plusAssign
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import app.services.logServiceAccessibilityStatement
import app.services.logServiceContact
import app.services.logServiceFaq
import app.services.logServiceHouseRules
import app.services.logServiceImprint
import app.services.logServiceInfo
import app.services.logServiceLicenses
import app.services.logServiceNetworkMaps
import app.services.logServicePrivacy
import app.services.logServiceSymbolLegend
import app.services.logServiceTerms
import app.services.logServiceTransport
import app.services.logServiceWhatsNew
import timber.log.Timber

/**
 * Hilt generates Hilt_ServiceActivity as a subclass of BaseActivity, and this class extends that
 * generated type.
 */
@AndroidEntryPoint(BaseActivity::class)
internal class ServiceActivity : Hilt_ServiceActivity() {

    /**
     * Injected during super.onCreate, so it can only be used after onCreate has called super, as
     * it does first.
     */
    @Inject
    lateinit var appInfoRepository: AppInfoRepository

    @Inject
    lateinit var tracker: AuthManager

    /**
     * Built on first access and only touched on the main thread, so no lazy locking is used;
     * onCreate reaches it first through setContentView.
     */
    private val binding: ServiceBinding by lazy(LazyThreadSafetyMode.NONE) { ServiceBinding.inflate(layoutInflater) }

    /**
     * Its adapter is attached to the RecyclerView in onCreate, and its items are replaced on every
     * configuration emission.
     */
    private val serviceController = ServiceController()

    /**
     * When offline, an error snackbar is anchored to the root view and the action never runs, so
     * nothing is opened and nothing is logged.
     */
    private fun runIfNetworkAvailable(action: () -> Unit) {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            SnackbarUtil.showErrorResource(binding.root, R.string.network_error_no_connection)
            return
        }
        action()
    }

    /**
     * The follow-up action runs right after the launch call, so the analytics hooks passed in fire
     * only once a URL exists and the network check has passed.
     */
    private fun openUrl(url: String, action: () -> Unit = { }) {
        CustomTabsLauncher(this).openUrl(url)
        action.invoke()
    }

    /**
     * A missing configuration key makes let skip, so the tap silently does nothing. For example,
     * service_privacy with SERVICE_LINK_PRIVACY present while online opens the tab and then logs
     * privacy. Tariffs and ticket-via-mobile both read SERVICE_LINK_TICKET.
     */
    private fun openServiceFromList(serviceKey: Int, configuration: Map<String, String>) {
        when (serviceKey) {
            R.id.service_tariffs -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_TICKET"]?.let { openUrl(it) }
            }
            R.id.service_student_tickets -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_TICKET_STUDENT"]?.let { openUrl(it) }
            }
            R.id.service_ticket_via_mobile -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_TICKET"]?.let { openUrl(it) }
            }
            // Plans, license, symbols and release notes are not gated here; plans checks the
            // network only on its URL branch.
            R.id.service_plans -> openPlans(configuration)
            R.id.service_license -> openLicense()
            R.id.service_signs_and_symbols -> openSignsAndSymbols()
            R.id.service_whats_new -> openReleaseNotes()
            R.id.service_contact -> runIfNetworkAvailable(::onServiceClickedContact)
            R.id.service_privacy -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_PRIVACY"]?.let { openUrl(it, { analytics.logServicePrivacy() }) }
            }
            R.id.service_terms -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_TERMS"]?.let { openUrl(it, { analytics.logServiceTerms() }) }
            }
            R.id.service_payment_options -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_PAYMENT"]?.let { openUrl(it) }
            }
            R.id.service_conditions_of_transport -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_CONDITION_OF_TRANSPORT"]?.let { openUrl(it, { analytics.logServiceTransport() }) }
            }
            R.id.service_house_rules -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_HOUSE_RULES"]?.let { openUrl(it, { analytics.logServiceHouseRules() }) }
            }
            R.id.service_airport -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_CAT"]?.let { openUrl(it) }
            }
            R.id.service_faq -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_FAQ"]?.let { openUrl(it, { analytics.logServiceFaq() }) }
            }
            R.id.service_imprint -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_IMPRINT"]?.let { openUrl(it, { analytics.logServiceImprint() }) }
            }
            R.id.general_information -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_GENERAL_INFORMATION"]?.let { openUrl(it, { analytics.logServiceInfo() }) }
            }
            R.id.service_accessibility_statement -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_ACCESSIBILITY_STATEMENT"]?.let { openUrl(it, { analytics.logServiceAccessibilityStatement() }) }
            }
            R.id.service_cookie_policy -> runIfNetworkAvailable {
                configuration["SERVICE_LINK_COOKIE"]?.let { openUrl(it) }
            }
            else -> Timber.e("Unknown service key %d", serviceKey)
        }
    }

    /**
     * The contact event is logged before the screen opens. Builds that are neither Wienmobil nor
     * the lab build get ServiceContactActivity, and both of those builds get the monolith variant.
     */
    private fun onServiceClickedContact() {
        analytics.logServiceContact()

        // Both contact screens report back through onActivityResult with request code 1001
        if (!FlavorHelper.isWienmobilBuild && !FlavorHelper.isWienmobilLabBuild) {
            startActivityForResult(ServiceContactActivity.createIntent(this), 1001)
        } else {
            startActivityForResult(ServiceContactActivityMonolith.createIntent(this), 1001)
        }
    }

    private fun openLicense() {
        analytics.logServiceLicenses()
        startActivity(LicenseInformationActivity.createIntent(this))
    }

    /**
     * When a network plan URL is configured it is opened in a custom tab. If the device is offline
     * in that case, only the snackbar appears and there is no fallback to the local screen. The
     * local plans screen opens only when the key is absent.
     */
    private fun openPlans(configuration: Map<String, String>) {
        analytics.logServiceNetworkMaps()
        val maybeUrl = configuration["SERVICE_LINK_NETWORK_PLAN"]

        if (maybeUrl != null) {
            runIfNetworkAvailable { openUrl(maybeUrl) }
        } else {
            startActivity(ServicePlansActivity.createIntent(this))
        }

    }

    private fun openReleaseNotes() {
        analytics.logServiceWhatsNew()
        // Shown with an empty fragment tag.
        val dialog = ReleaseNoteDialog()
        dialog.show(supportFragmentManager, "")
    }

    private fun openSignsAndSymbols() {
        analytics.logServiceSymbolLegend()
        startActivity(SignsAndSymbolsActivity.createIntent(this))
    }

    /**
     * Acts only for request code 1001 when the result carries parentShouldFinish set to true. Null
     * data or a missing extra compares unequal to true, so those results pass straight to super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001
            && data?.getBooleanExtra("parentShouldFinish", false) == true
        ) {
            // The caller receives RESULT_CANCELED with EXTRA_CLOSE_DRAWER set to true, and this
            // must be set before finish() so it is delivered.
            Intent().apply {
                putExtra("EXTRA_CLOSE_DRAWER", true)
                setResult(RESULT_CANCELED, this)
            }
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * super.onCreate comes first so injection is done, and setContentView inflates the binding
     * before the RecyclerView is configured.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        setTitle(R.string.service_title)
        setDefaultNavigation()

        binding.rvService.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        binding.rvService.adapter = serviceController.adapter

        // Emissions arrive off the main thread, so view work is posted with runOnUiThread. Errors
        // are only logged at debug level, which leaves the list empty.
        val disposable = appInfoRepository.dataConfiguration
            .subscribeOn(Schedulers.io())
            .subscribe(
                { configuration ->
                    runOnUiThread {
                        val serviceItems = ServiceItemRepository.getServiceItems(this)
                        // Each emission installs a new click lambda, so taps always use the latest
                        // configuration map.
                        serviceController.setItems(serviceItems) { serviceKey -> openServiceFromList(serviceKey, configuration) }
                        // For accessibility, the item count is announced with a plural string; for
                        // example, 12 items select the plural form for 12.
                        binding.rvService.announceListItemCount(
                            serviceItems.count(),
                            R.plurals.accessibility_hint_list_item_name_services
                        )
                    }
                },
                { error -> Timber.d(error) }
            )

        // The subscription is added to destroyTasks rather than kept in a field.
        destroyTasks += disposable
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so coming back from a sub-screen tracks "Service" again.
        trackEvent("Service")
    }

    companion object {
        fun createIntent(ctx: Context) = Intent(ctx, ServiceActivity::class.java)
    }
}
