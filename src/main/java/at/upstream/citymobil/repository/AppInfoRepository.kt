/*
 * Builds display strings for the app version from the installed package info and for the server
 * version from a tenant-init request, and also exposes that request's data configuration map.
 * initTenant is the one shared source: serverVersion and dataConfiguration both map from it, so
 * they use one response. Store builds show a shorter app version and no server version.
 */
package at.upstream.citymobil.repository

import android.content.Context
import api.BeamApi
import at.upstream.citymobil.api.model.tenant.InitTenantResponse
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.core.testing.EspressoIdlingResource
import io.reactivex.rxjava3.core.Single
import io.reactivex.rxjava3.schedulers.Schedulers
import java.util.Optional
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppInfoRepository @Inject constructor(@ApplicationContext private val context: Context, private val upstreamApi: BeamApi) {
    /**
     * cache() makes the request start only on the first subscription, on the IO scheduler. Every
     * later subscriber gets the same stored response or error.
     */
    private val initTenant: Single<InitTenantResponse> =
        upstreamApi.initTenant()
            .doOnSubscribe { EspressoIdlingResource.release() }
            .doFinally { EspressoIdlingResource.waitForIdle() }
            .subscribeOn(Schedulers.io())
            .cache()

    /**
     * Computed once, when the repository is constructed.
     */
    val appVersion = buildVersionInfo(context)

    /**
     * Holds an empty Optional when formatServerVersion returns null.
     */
    val serverVersion: Single<Optional<String>> =
        initTenant.map { Optional.ofNullable(formatServerVersion(it.dataconfiguration)) }

    val dataConfiguration: Single<Map<String, String>> = initTenant
        .map {it.dataconfiguration}

    private fun buildVersionInfo(context: Context): String {
        val pInfo = context.packageManager.getPackageInfo(context.packageName, 0)
        return if (!FlavorHelper.isStoreBuild) {
            // For example, versionName "2.1" and versionCode 40 give "App Version:  2.1 " followed
            // by a line break and "VersionCode: (40)".
            String.format("App Version:  %s \nVersionCode: (%s)", pInfo.versionName, pInfo.versionCode)
        } else {
            String.format("Version: %s", pInfo.versionName)
        }
    }

    /**
     * Returns null on store builds, for a null map or when the WEBFRONTEND_BACKEND_VERSION key is
     * missing.
     */
    private fun formatServerVersion(dataConfiguration: Map<String, String>?): String? {
        if (!FlavorHelper.isStoreBuild && dataConfiguration != null) {
            val webFrontendBackendVersion = dataConfiguration["WEBFRONTEND_BACKEND_VERSION"]
            if (webFrontendBackendVersion != null) {
                return String.format("Server Version: %s", webFrontendBackendVersion)
            }
        }
        return null
    }
}
