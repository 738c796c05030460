/*
 * Builds a User-Agent string and picks an Accept-Language value once, at construction, and logs
 * both. It then adds them, with a JSON Content-Type header, to each request.
 */
package at.upstream.citymobil.api.interceptors

import android.content.Context
import android.os.Build
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Represents the Interceptors that adds the necessary user-agent and locale HTTP-headers for
 * API calls.
 */
class UserAgentInterceptor(context: Context) : Interceptor {
    /**
     * Build values are read once and hold the Android release name and SDK level of the device.
     */
    private val userAgent =
        "com.example.transitapp/13871 (Android; ${Build.VERSION.RELEASE}; ${Build.VERSION.SDK_INT}) Version/6.1.4"
    /**
     * Chosen from the context's locale when the interceptor is created, so a later locale change
     * is not seen by this instance.
     */
    private val acceptLanguage = selectLanguage(context)

    init {
        Timber.i("Initialized user agent as `$userAgent` and accepted languages as `$acceptLanguage`")
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        val initialRequest = chain.request()
        // addHeader appends rather than replaces, so a request that already sets any of these
        // headers goes out with both values.
        val requestBuilder = initialRequest.newBuilder()
            .addHeader("User-Agent", userAgent)
            .addHeader("Accept-Language", acceptLanguage)
            .addHeader("Content-Type", "application/json")
        return chain.proceed(requestBuilder.build())
    }

    companion object {
        /**
         * Uses the first locale in the configuration's list. Only German and English pass through;
         * everything else maps to en. For example, fr-FR gives en and de-AT gives de.
         */
        private fun selectLanguage(context: Context): String {
            val contextLocale = context.resources.configuration.locales.get(0)
            return if (contextLocale.language == "de" || contextLocale.language == "en") {
                contextLocale.language
            } else {
                "en"
            }
        }
    }

}
