/*
 * Application class that, after BaseApp's setup in super.onCreate(), initializes Firebase, enables
 * analytics when consent allows, registers activity lifecycle logging, starts the remote config
 * fetch and finally runs the injected Initialization. Hilt injects the lateinit fields as part of
 * super.onCreate(), so they are only safe to read after that call. Remote config uses a preference
 * flag to choose the fetch path: a stale flag forces a fetch that ignores the cache, then
 * activates it and clears the flag; otherwise a regular fetchAndActivate runs. The class also
 * hands WorkManager a configuration backed by the Hilt worker factory.
 */
package at.upstream.citymobil

import androidx.hilt.work.HiltWorkerFactory
import androidx.work.Configuration
import at.upstream.citymobil.api.TermsPreferences
import at.upstream.citymobil.common.ActivityLifecycleLogger
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.config.ConfigParams
import at.upstream.core.common.Analytics
import at.wienerlinien.wienmobillab.R
import com.google.android.gms.tasks.Task
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import dagger.hilt.android.HiltAndroidApp
import initialization.Initialization
import javax.inject.Inject
import at.upstream.citymobil.repository.Repository
import navigation.Navigator
import timber.log.Timber

@HiltAndroidApp(BaseApp::class)
class App : Hilt_App() {

    @Inject
    lateinit var termsPreferences: TermsPreferences

    @Inject
    lateinit var analytics: Analytics

    @Inject
    lateinit var lifecycleLogger: ActivityLifecycleLogger

    @Inject
    lateinit var workerFactory: HiltWorkerFactory

    @Inject
    lateinit var initialization: Initialization

    @Inject
    lateinit var repository: Repository

    @Inject
    lateinit var navigator: Navigator

    override fun onCreate() {
        super.onCreate()
        // Runs after super.onCreate() so the injected fields and BaseApp's libraries, such as
        // Timber, are ready.
        initLibraries()
    }

    private fun initLibraries() {
        // Firebase must be initialized before FirebaseRemoteConfig and FirebaseMessaging are
        // obtained in initRemoteConfig.
        FirebaseApp.initializeApp(this)

        enableAnalyticsIfConsented()
        registerLifecycleLogger()
        initRemoteConfig()
        // Runs last, after analytics, lifecycle logging and the remote config fetch have been
        // started.
        initialization.initialize()
    }

    /**
     * Workers are created through the Hilt factory, so they can receive injected constructor
     * dependencies.
     */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder()
            .setWorkerFactory(workerFactory)
            .build()

    /**
     * Loads the remote config defaults, subscribes to remote config pushes and fetches the config.
     * A config marked as stale is fetched without using the cache.
     */
    fun initRemoteConfig() {
        val remoteConfig = FirebaseRemoteConfig.getInstance()
        // The bundled XML defaults apply until a fetched config has been activated.
        remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults)

        // The subscription lets pushes on this topic reach the app; only success is logged.
        FirebaseMessaging.getInstance().subscribeToTopic(PUSH_REMOTE_CONFIG_TOPIC)
            .addOnSuccessListener {
                Timber.d("Successfully subscribed to topic PUSH_REMOTE_CONFIG")
            }

        if (PreferenceHelper.preferences.getBoolean(REMOTE_CONFIG_STALE, false)) {
            Timber.d("RemoteConfig fetch because of stale config")
            // A minimum fetch interval of 0 bypasses cached values; fetch alone does not activate,
            // so the listener activates the result and clears the stale flag.
            remoteConfig.fetch(0).addOnCompleteListener { task ->
                onRemoteConfigFetched(remoteConfig, task)
            }
        } else {
            // Uses the default minimum fetch interval, so recently cached values may be reused
            // instead of fetched.
            remoteConfig.fetchAndActivate()
        }
    }

    /**
     * onRemoteConfigFetched is an extension lambda: its receiver is the FirebaseRemoteConfig
     * passed in at the call site, and the task argument is not read.
     */
    companion object {
        /** The running application; set in BaseApp.onCreate. */
        val instance: App
            get() = BaseApp.instance as App

        private const val PUSH_REMOTE_CONFIG_TOPIC = "push_remote_config"
        private const val REMOTE_CONFIG_STALE = "REMOTE_CONFIG_STALE"

        /**
         * Called when the fetch of a stale config completes.
         * Set REMOTE_CONFIG_STALE to false to prevent future forced fetches
         */
        private val onRemoteConfigFetched: FirebaseRemoteConfig.(Task<Void>) -> Unit = { task ->
            this.activate()
            PreferenceHelper.putValue(REMOTE_CONFIG_STALE, false)
            Timber.d("RemoteConfig fetch because of stale config completed")
        }
    }

    private fun enableAnalyticsIfConsented() {
        // Analytics is switched on only when consent is not ALWAYS_ACTIVE and the user opted in;
        // otherwise this method leaves the analytics state unchanged.
        if (ConfigParams.trackingConsent != Analytics.TrackingConsent.ALWAYS_ACTIVE &&
            termsPreferences.isAnalyticsEnabled
        ) {
            analytics.setEnabled(true)
        }
    }

    private fun registerLifecycleLogger() {
        registerActivityLifecycleCallbacks(lifecycleLogger)
    }
}
