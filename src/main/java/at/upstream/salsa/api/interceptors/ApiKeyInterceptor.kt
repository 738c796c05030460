/*
 * Sets the x-auth header of each request to "akp " followed by beamApiKey from the injected
 * SalsaConfig, replacing any x-auth value already present, then passes the request on.
 */
package at.upstream.salsa.api.interceptors

import javax.inject.Inject
import at.upstream.salsa.models.common.SalsaConfig

import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor @Inject constructor(
    private val salsaConfig: SalsaConfig
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request().newBuilder()
                .header("x-auth", "akp ${salsaConfig.beamApiKey}")
                .build()
        )
    }
    companion object
}
