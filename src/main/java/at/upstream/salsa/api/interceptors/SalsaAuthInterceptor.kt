/*
 * Prepares each backend request. Requests without the x-SAL-Authorized marker need a logged-in
 * user and get x-auth "login360 " plus the access token; the rest get "akp " plus salsaApiKey.
 * When a login is needed and the AccessTokenProvider has no access token, it answers with a local
 * 401 and never reaches the network. It also sets Accept-Language, a JSON Content-Type and a
 * User-Agent built from the app version, locale tag and device.
 */
package at.upstream.salsa.api.interceptors

import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import android.content.Context
import android.os.Build

import at.upstream.salsa.models.common.SalsaConfig
import at.upstream.salsa.resources.R

import app.auth2.AccessTokenProvider

import dagger.Lazy
import okhttp3.Interceptor
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody
import java.net.HttpURLConnection

class SalsaAuthInterceptor @Inject constructor(
    @ApplicationContext private val context: Context,
    private val authStateManagerProvider: Lazy<AccessTokenProvider>,
    private val salsaConfig: SalsaConfig
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request: Request = chain.request()
        // dagger.Lazy delays creating the provider until the first request that checks it.
        if (requiresLogin(request) && authStateManagerProvider.get().getAccessToken() == null) {
            return Response.Builder()
                .code(HttpURLConnection.HTTP_UNAUTHORIZED)
                .protocol(Protocol.HTTP_2)
                .message("User not logged in")
                .body("".toResponseBody(null))
                .request(chain.request())
                .build()
        }

        val requestBuilder: Request.Builder = request.newBuilder()

        // header() replaces existing values, so these override same-named headers from earlier
        // interceptors or @Headers; the x-SAL-Authorized marker itself is left on the request.
        requestBuilder.header("Accept-Language", getLocaleTag(context))
        requestBuilder.header("Content-Type", "application/json")
        requestBuilder.header("User-Agent", buildUserAgent())
        // OAuthAuthenticator looks at this header on a 401, and it retries only the "login360 "
        // form.
        requestBuilder.header("x-auth", buildAuthHeader(request))

        return chain.proceed(requestBuilder.build())
    }

    private fun buildAuthHeader(request: Request): String {
        return if (requiresLogin(request)) {
            "login360 ${authStateManagerProvider.get().getAccessToken()}"
        } else {
            "akp ${salsaConfig.salsaApiKey}"
        }
    }

    /**
     * Example: version code 120, model "Pixel 7" and SDK 34 give the fixed app label followed by
     * "120 (<l1 text>; Pixel 7; android; 34)".
     */
    private fun buildUserAgent() = buildString {
        append("WienMobilTicketShop ")
        append(getAppVersionCode())
        append(" (")
        append(getLocaleTag(context))
        append("; ")
        append(Build.MODEL)
        append("; android; ")
        append(Build.VERSION.SDK_INT)
        append(")")
    }

    private fun getLocaleTag(context: Context): String {
        return context.getString(R.string.l1)
    }

    @Suppress("DEPRECATION")
    private fun getAppVersionCode(): Long {
        val packageInfo = context.packageManager.getPackageInfo(context.packageName, 0)

        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            packageInfo.longVersionCode
        } else {
            packageInfo.versionCode.toLong()
        }
    }

    /**
     * Determines whether the request requires login behavior:
     * requests without the `x-SAL-Authorized` header need a logged-in user.
     */
    private fun requiresLogin(request: Request): Boolean =
        request.header("x-SAL-Authorized") == null
    companion object
}
