/*
 * Runs the launch screen. It waits for an update requirement from SplashViewModel, and when one is
 * required it either starts the Play immediate update flow or shows an update screen; otherwise it
 * continues startup. Continuing startup either loads pending consent terms and shows the terms
 * dialog, or goes straight to the home navigation. A dynamic link lookup starts in onCreate and
 * its result is cached, so home navigation later reuses that result, routes any payload, then
 * starts home and finishes.
 */
package at.upstream.citymobil.feature.splash

import android.app.Activity
import android.content.Intent
import android.content.IntentSender
import android.net.Uri
import android.os.Bundle
import android.util.Base64
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.lifecycleScope
import androidx.tracing.Trace
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.common.toMaybe
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.terms.GeneralTermsDialog
import at.upstream.citymobil.repository.TermsRepository
import at.upstream.core.common.Resource
import at.upstream.core.common.base.BaseActivity
import at.upstream.core.common.createDisposableDelegate
import at.upstream.core.common.hide
import at.upstream.core.common.show
import at.wienerlinien.wienmobillab.R
import app.binding.SplashBinding
import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.google.firebase.dynamiclinks.PendingDynamicLinkData
import com.squareup.moshi.Moshi
import dagger.hilt.android.AndroidEntryPoint
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Maybe
import io.reactivex.rxjava3.disposables.Disposable
import java.nio.charset.Charset
import javax.inject.Inject
import kotlin.LazyThreadSafetyMode.NONE
import navigation.Navigator
import theme.AppTheme
import timber.log.Timber

@AndroidEntryPoint(BaseActivity::class)
class SplashActivity : Hilt_SplashActivity(), GeneralTermsDialog.OnTermsAcceptedListener {

    /**
     * Created on first use in onCreate; NONE skips locking because the binding is only touched
     * from lifecycle callbacks and view listeners.
     */
    private val binding: SplashBinding by lazy(NONE) {
        SplashBinding.inflate(layoutInflater)
    }

    @Inject lateinit var navigator: Navigator
    @Inject lateinit var termsRepository: TermsRepository
    @Inject lateinit var termsPreferences: TermsPreferences
    @Inject lateinit var moshi: Moshi
    /**
     * Assigned in onCreate, so it is already set when onResume and checkAppUpdate use it.
     */
    private lateinit var appUpdateManager: AppUpdateManager
    /**
     * Assigned in initDeepLinkCache before anything subscribes to it.
     */
    private lateinit var readDeepLink: Maybe<PendingDynamicLinkData>

    /**
     * Holds the deep link subscription that leads to home, so onDestroy can dispose it.
     */
    private var navigationDisposable by createDisposableDelegate()

    private val startViewModel by viewModels<TermsConsentViewModel>()
    private val splashViewModel by viewModels<SplashViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        appUpdateManager = AppUpdateManagerFactory.create(applicationContext)

        // Starting the lookup here lets it run while the update check and terms loading are still
        // in progress.
        initDeepLinkCache()

        destroyTasks.add(
            splashViewModel.updateRequirements
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    when (it) {
                        SplashViewModel.UpdateRequirement.NotRequired -> continueStartup()
                        is SplashViewModel.UpdateRequirement.Required -> checkAppUpdate(it.updateInformation)
                    }
                }, {
                    // A failed requirement stream is logged and startup goes on, so it does not
                    // block launch.
                    Timber.d(it)
                    continueStartup()
                })
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        navigationDisposable.dispose()
    }

    override fun onResume() {
        super.onResume()
        trackEvent("SplashScreen")

        // Checks that the update flow is not stalled.
        appUpdateManager.appUpdateInfo.addOnSuccessListener { appUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS) {
                // An immediate update that was already in progress, for example when the user
                // returns to the app mid-update, is resumed here.
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        REQUEST_CODE_UPDATE_APP
                    )
                } catch (exception: IntentSender.SendIntentException) {
                    // If the flow cannot be launched, the user gets the manual update screen
                    // instead.
                    showUpdateScreen()
                }
            }
        }
    }

    override fun onStart() {
        if (FlavorHelper.isReleaseBuild) Trace.beginSection("SplashToMain")
        super.onStart()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Any result other than RESULT_OK for the update request, such as the user cancelling,
        // closes the screen, so startup does not go on without the update.
        if (requestCode == REQUEST_CODE_UPDATE_APP && resultCode != Activity.RESULT_OK) {
            Timber.d("Update flow failed! Result code: $resultCode")
            finish()
        }
    }

    override fun onTermsAccepted() {
        // Accepting the terms leads to the same home path used when no terms are pending.
        startHomeActivity()
    }

    private fun checkAppUpdate(updateInformation: SplashViewModel.UpdateInformation) {
        val appUpdateInfoTask = appUpdateManager.appUpdateInfo

        // Because && binds tighter than ||, an in-progress update always restarts, while
        // UPDATE_AVAILABLE also needs a version at or above minVersion that is not blacklisted.
        // For example, with minVersion 50, an available version of 52 and 52 in the blacklist, the
        // update screen is shown instead.
        appUpdateInfoTask.addOnSuccessListener { appUpdateInfo: AppUpdateInfo ->
            if (appUpdateInfo.updateAvailability() == UpdateAvailability.DEVELOPER_TRIGGERED_UPDATE_IN_PROGRESS ||
                appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE &&
                appUpdateInfo.availableVersionCode() >= updateInformation.minVersion &&
                !updateInformation.blackListVersions.contains(
                    appUpdateInfo.availableVersionCode()
                )
            ) {
                try {
                    appUpdateManager.startUpdateFlowForResult(
                        appUpdateInfo,
                        AppUpdateType.IMMEDIATE,
                        this,
                        REQUEST_CODE_UPDATE_APP
                    )
                } catch (exception: IntentSender.SendIntentException) {
                    showUpdateScreen()
                }
            } else {
                // Covers no update being available and a store version that is below the minimum.
                showUpdateScreen()
            }
        }.addOnFailureListener(this::onUpdateCheckFailed)
    }

    private fun onUpdateCheckFailed(exception: Exception) {
        // Outside store builds, continue without the update
        if (!FlavorHelper.isStoreBuild) {
            // The toast says the forced update was skipped, and startup then carries on.
            Toast.makeText(
                this,
                "Force-update would be required, but no update can be found.",
                Toast.LENGTH_LONG
            )
                .show()
            continueStartup()
        } else {
            // In store builds, a failed check still blocks startup with the update screen.
            Timber.d(exception)
            showUpdateScreen()
        }
    }

    private fun routeDeepLink(deepLink: PendingDynamicLinkData) {
        // With no link nothing is routed, but the doFinally in subscribeDeepLink still starts the
        // home intent.
        val deepLinkUri = deepLink.link ?: return

        when (deepLinkUri.path) {
            "/route" -> {
                // Only the /route path is handled. Its r parameter carries Base64 text that is
                // parsed as JourneyData JSON.
                val replyTo = deepLinkUri.getQueryParameter("r") ?: return
                // Any decode or parse failure is logged and leaves no pending data. fromJson may
                // also return null, which is passed on as is.
                val journeyData = try {
                    val jsonString =
                        String(Base64.decode(replyTo.toByteArray(), Base64.NO_WRAP), Charset.defaultCharset())
                    moshi.adapter(JourneyData::class.java)
                        .fromJson(jsonString)
                } catch (e: Exception) {
                    Timber.d(e)
                    return
                }
                // This runs in the subscriber's success callback, which comes before doFinally
                // starts home, so the data is stored before home launches.
                PendingNavigation.setPendingData(journeyData)
            }
        }
    }

    private fun loadData() {
        with(binding) {
            startViewModel.observeConsentTerms().observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    when (it) {
                        is Resource.Success -> {
                            // A non-empty terms list needs consent, so the card and dialog are
                            // shown. An empty list means there is nothing to accept, so startup
                            // goes home. Other resource states are ignored.
                            if (it.data.isNotEmpty()) {
                                splashCard.show()
                                retryLayout.hide()
                                progress.hide()
                                showGeneralTermsDialog()
                            } else {
                                startHomeActivity()
                            }
                        }
                        is Resource.ErrorResource -> {
                            // Retry simply runs loadData again from the start.
                            showRetryScreen { loadData() }
                        }
                        else -> {
                        }
                    }
                }
        }
    }

    private fun subscribeDeepLink(intent: Intent) {
        // doFinally starts the intent whether the Maybe emits a link or completes empty. Because
        // errors were turned into completion, a failed lookup still leads home. If the cached
        // fetch has already finished, this happens right away.
        val navigationDisposable: Disposable = this.readDeepLink
            .doFinally { startIntentAndFinish(intent) }
            .subscribe { deepLinkData ->
                routeDeepLink(deepLinkData)
            }
        // Kept in the field so that onDestroy can dispose it.
        this.navigationDisposable = navigationDisposable
    }

    private fun initDeepLinkCache() {
        // cache shares the single lookup result with later subscribers. The extra subscribe starts
        // the lookup now instead of waiting for subscribeDeepLink.
        readDeepLink = fetchDynamicLink().cache()
        readDeepLink.subscribe()
    }

    /**
     * Failures are logged and then turned into an empty completion, so callers never see an error.
     */
    private fun fetchDynamicLink(): Maybe<PendingDynamicLinkData> = FirebaseDynamicLinks.getInstance()
        .getDynamicLink(intent)
        .toMaybe()
        .doOnError { Timber.e(it, "getDynamicLink:onFailure") }
        .onErrorComplete()

    private fun startIntentAndFinish(intent: Intent) {
        startActivity(intent)
        finish()
    }

    private fun startHomeActivity() {
        // Forwards the feature, externalId and line extras from the launch intent; any extra that
        // is absent is put as null.
        val homeActivityIntent = Intent(this, HomeActivity::class.java)
            .putExtra("feature", intent.getSerializableExtra("feature"))
            .putExtra("externalId", intent.getSerializableExtra("externalId"))
            .putExtra("line", intent.getSerializableExtra("line"))
        subscribeDeepLink(homeActivityIntent)
    }

    private fun showGeneralTermsDialog() {
        // Waiting for the resumed state keeps the dialog from being shown while the activity's
        // state may already be saved.
        lifecycleScope.launchWhenResumed {
            GeneralTermsDialog().show(supportFragmentManager, "")
        }
    }

    private fun showRetryScreen(onRetry: () -> Unit) {
        with(binding) {
            splashCard.hide()
            retryLayout.show()
            progress.hide()

            // The error text is formatted with the app name.
            description.text = String.format(
                getString(R.string.splash_start_error),
                getString(R.string.app_name)
            )

            // A tap shows progress and reruns the callback. The retry layout stays visible until
            // that callback changes the screen.
            retryButton.setOnClickListener {
                progress.show()
                onRetry()
            }
        }
    }

    private fun continueStartup() {
        // Terms are fetched only when data privacy consent is still pending; otherwise startup
        // goes straight home.
        if (startViewModel.isDataPrivacyConsentPending()) {
            loadData()
        } else {
            startHomeActivity()
        }
    }

    private fun showUpdateScreen() {
        // Points the view intent at this package's Play Store listing.
        val uri = "https://play.google.com/store/apps/details?id=${applicationContext.packageName}"
        val intent = Intent(Intent.ACTION_VIEW)
        intent.data = Uri.parse(uri)

        with(binding) {
            splashCard.hide()
            progress.hide()
            updateScreenContainer.show()

            updateScreenContainer.setContent {
                AppTheme {
                    UpdateScreen {
                        try {
                            // A failure to open the listing, for example when no app handles the
                            // intent, is only logged.
                            startActivity(intent)
                        } catch (e: Exception) {
                            Timber.d(e)
                        }
                    }
                }
            }
        }
    }

    companion object {
        /**
         * Shared by both startUpdateFlowForResult calls and matched in onActivityResult.
         */
        private const val REQUEST_CODE_UPDATE_APP = 1010
    }
}
