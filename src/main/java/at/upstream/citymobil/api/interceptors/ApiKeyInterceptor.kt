/*
 * Sets a fixed x-auth header on each request, replacing any value already set under that name,
 * then passes it down the chain.
 */
package at.upstream.citymobil.api.interceptors

import okhttp3.Interceptor
import okhttp3.Response

class ApiKeyInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(
            chain.request()
                .newBuilder()
                .header("x-auth", "akp API_KEY_PLACEHOLDER")
                .build()
        )
    }
}
