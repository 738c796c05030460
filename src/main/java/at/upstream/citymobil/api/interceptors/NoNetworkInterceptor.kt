/*
 * Passes each request on unchanged. It only logs failures through Timber and then rethrows them,
 * so callers see the same exception they would without it.
 */
package at.upstream.citymobil.api.interceptors

import android.content.Context
import java.net.UnknownHostException
import okhttp3.Interceptor
import okhttp3.Response
import timber.log.Timber

/**
 * Represents the Interceptor that intercepts responses having no internet connection.
 */
class NoNetworkInterceptor(private val context: Context) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        try {
            return chain.proceed(chain.request())
        } catch (e: UnknownHostException) {
            Timber.w(e, "NoNetworkInterceptor: Encountered unknown host exception")
            throw e
        } catch (e: Throwable) {
            Timber.w(e, "NoNetworkInterceptor: Encountered network exception")
            throw e
        }
    }

}
