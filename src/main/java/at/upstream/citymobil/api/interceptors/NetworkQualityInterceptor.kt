package at.upstream.citymobil.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber
import java.util.concurrent.TimeUnit
import javax.inject.Inject

/**
 * Logs how long each call takes from request to response headers, as a measure of the network
 * quality the app sees.
 */
class NetworkQualityInterceptor @Inject constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        val startNs = System.nanoTime()
        val response = chain.proceed(request)
        val tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs)
        Timber.d("${request.method} ${request.url.encodedPath} took $tookMs ms")
        return response
    }
}
