/*
 * Fails each outgoing request with NoConnectivityException before it reaches the network when
 * NetworkUtil reports no available network, and otherwise passes it on unchanged.
 */
package app.network2

import android.content.Context
import at.upstream.salsa.api.services.base.NoConnectivityException
import okhttp3.Interceptor
import okhttp3.Response

class NoConnectivityInterceptor(
    private val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        if (!at.upstream.citymobil.common.NetworkUtil.isNetworkAvailable(context)) {
            throw NoConnectivityException()
        }
        return chain.proceed(chain.request())
    }
}
