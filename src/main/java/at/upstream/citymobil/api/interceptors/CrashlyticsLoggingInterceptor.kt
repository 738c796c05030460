/*
 * Writes a Crashlytics breadcrumb before each request and another after it. The first gives method
 * and URL; the second gives status, message, final URL and elapsed time, or the exception if the
 * call throws.
 */
package at.upstream.citymobil.api.interceptors

import com.google.firebase.crashlytics.FirebaseCrashlytics
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.Response

class CrashlyticsLoggingInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val crashlytics = FirebaseCrashlytics.getInstance()

        crashlytics.log("--> ${request.method} ${request.url}")

        val startNs = System.nanoTime()
        var response: Response
        try {
            response = chain.proceed(request)
        } catch (e: Exception) {
            crashlytics.log("<-- HTTP FAILED: $e")
            // Rethrown so the failure still reaches the caller; the logging never swallows it.
            throw e
        }

        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        // Logs the URL of the response's request, which may differ from the one logged at the
        // start. An empty status message is left out, so a 204 reads like "<-- 204 <url> (12 ms)".
        crashlytics.log(
            "<-- ${response.code}${if (response.message.isEmpty()) "" else " ${response.message}"} ${response.request.url} ($tookMs ms)"
        )

        return response
    }
}
