/*
 * Tags each request with an x-beam-client-id header. Its value is a random UUID, created on first
 * use and stored through the clientIdPref preference delegate, so later requests reuse the same
 * id.
 */
package at.upstream.citymobil.api.interceptors

import android.content.SharedPreferences
import at.upstream.core.common.PreferenceStorage
import java.util.UUID
import okhttp3.Interceptor
import okhttp3.Response

class ClientIdInterceptor(private val preferences: SharedPreferences) : PreferenceStorage(preferences), Interceptor {

    var clientIdPref by stringPreference(key = "client_id")

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain
                .request()
                .newBuilder()
                .header("x-beam-client-id", getOrCreateClientId())
                .build()
        )
    }

    /**
     * A null or empty stored value counts as missing. A fresh UUID is then generated and written
     * back before being returned.
     */
    fun getOrCreateClientId(): String {
        return clientIdPref.takeIf {
            !it.isNullOrEmpty()
        } ?: UUID.randomUUID().toString().also {
            clientIdPref = it
        }
    }
}
