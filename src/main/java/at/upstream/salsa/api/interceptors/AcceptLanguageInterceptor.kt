/*
 * Adds an Accept-Language header to each request, with the text of the string resource l1 read
 * from the context at call time.
 */
package at.upstream.salsa.api.interceptors

import android.content.Context

import at.upstream.salsa.resources.R

import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class AcceptLanguageInterceptor(
    private val context: Context
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder: Request.Builder = chain.request().newBuilder()
        val localeTag: String = context.getString(R.string.l1)

        // addHeader appends, so an Accept-Language set earlier stays beside this one.
        requestBuilder.addHeader("Accept-Language", localeTag)

        return chain.proceed(requestBuilder.build())
    }
    companion object
}
