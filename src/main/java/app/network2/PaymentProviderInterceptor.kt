/*
 * Adds a custom-payment-provider header to each outgoing request when that preference holds a
 * value, and leaves the request unchanged otherwise.
 */
package app.network2

import android.content.SharedPreferences
import okhttp3.Interceptor
import okhttp3.Response

class PaymentProviderInterceptor(
    private val preferences: SharedPreferences
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val originalRequest = chain.request()
        val requestBuilder = originalRequest.newBuilder()
        // The preference is read on every request, so a change applies to the next call.
        val providerName = preferences.getString("custom-payment-provider", null)
        if (providerName != null) {
            requestBuilder.addHeader(
                "custom-payment-provider",
                providerName
            )
        }
        return chain.proceed(requestBuilder.build())
    }
}
