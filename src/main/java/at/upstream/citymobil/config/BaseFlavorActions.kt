/*
 * Provides default per-flavor behavior that flavor subclasses override: start-up setup, launching
 * registration, and login and profile screens. onAppStart runs the companion setUp, which sets the
 * app version text and configures remote logging. setUp then subscribes to the tenant user
 * request, storing the user and setting the server version text when it arrives. showLoginScreen
 * and showProfile throw unless they are overridden, and isSupported returns null by default.
 */
package at.upstream.citymobil.config

import android.app.Activity
import android.app.Application
import android.content.Intent
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.user.response.TenantUserResponse
import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.citymobil.feature.user.register.RegisterActivity
import at.upstream.citymobil.feature.user.register.VerifyRegisterActivity
import at.upstream.util.test.EspressoIdlingResource
import io.reactivex.rxjava3.schedulers.Schedulers
import timber.log.Timber

/**
 * Defined flavor specific methods
 *
 */
open class BaseFlavorActions {

    open fun initialize(application: Application?) {
        // no-op
    }

    open fun onAppStart() {
        setUp()
    }

    open fun startRegistration(activity: Activity) {
        // A pending verification reopens VerifyRegisterActivity with request code 2; otherwise
        // RegisterActivity starts with code 1. The calling activity receives the result under that
        // code.
        if (PreferenceHelper.isVerificationPending()) {
            activity.startActivityForResult(
                Intent(
                    activity,
                    VerifyRegisterActivity::class.java
                ),
                2
            )
        } else {
            activity.startActivityForResult(
                Intent(activity, RegisterActivity::class.java),
                1
            )
        }
    }

    /**
     * Null is the default answer; subclasses may return true or false instead.
     */
    open fun isSupported(): Boolean? {
        return null
    }

    /**
     * Show the login screen. Flavors override this.
     *
     * @throws NullPointerException when not overridden
     */
    open fun showLoginScreen(
        act: Activity,
        shouldStartActivity: Boolean = false,
        requestCode: Int? = null
    ) {
        throw NullPointerException()
    }

    /**
     * Show the profile screen. Flavors override this.
     *
     * @throws NullPointerException when not overridden
     */
    open fun showProfile(
        act: Activity, userId: String? = null,
        isEditable: Boolean = false,
        requestCode: Int? = null,
        titleRes: Int? = null
    ) {
        throw NullPointerException()
    }

    companion object {
        /**
         * Lives in the companion, so it can run without an instance; onAppStart calls it.
         */
        fun setUp() {
            // The app version text is set before the network request, so it does not wait for the
            // tenant user.
            App.instance().setAppVersionText(getAppVersion())

            // The release and wait calls wrap the subscription so that Espresso tests can
            // synchronize on this background load.
            App.instance().remoteLog().configure()

            // loads the tenant user in the background while Espresso waits for idle
            App.instance().api().getTenantUser()
                .y(Schedulers.b())
                .doOnSubscribe { EspressoIdlingResource.release() }
                .f { EspressoIdlingResource.waitForIdle() }
                .subscribe(
                    { user: TenantUserResponse ->
                        // once retrieved, store model and version info
                        App.instance().storage().tenantUserStore()
                            .save(user)
                        // May pass null, which happens in the release flavor or when the version
                        // key is missing.
                        App.instance().setServerVersionText(serverVersionText(user))
                    }, { Timber.c(it) }
                )
        }

        /**
         * Version of App, with version code unless this is the release flavor
         */
        private fun getAppVersion(): String {
            val info =
                App.instance().packageManager.getPackageInfo(App.instance().packageName, 0)
            return if (!FlavorHelper.isReleaseFlavor()) {
                // For a non-release build with versionName 1.2 and versionCode 42, this yields
                // "App Version:  1.2 \nVersionCode: (42)".
                String.format("App Version:  %s \nVersionCode: (%s)", info.versionName, info.versionCode)
            } else String.format("Version: %s", info.versionName)
        }

        /**
         * Server Side API Version
         */
        private fun serverVersionText(response: TenantUserResponse): String? {
            // Yields null for the release flavor, for a missing dataconfiguration, or for an
            // absent key; otherwise it yields "Server Version: " followed by the value.
            return if (!FlavorHelper.isReleaseFlavor()) {
                val dataconfiguration = response.dataconfiguration
                if (dataconfiguration != null) {
                    val apiVersion =
                        dataconfiguration["WEBFRONTEND_BACKEND_VERSION"]
                    if (apiVersion != null) {
                        String.format("Server Version: %s", apiVersion)
                    } else {
                        null
                    }
                } else {
                    null
                }
            } else {
                null
            }
        }
    }
}
