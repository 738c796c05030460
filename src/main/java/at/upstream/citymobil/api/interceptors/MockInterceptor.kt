/*
 * Stands in for the network in OkHttp: the interceptor answers every request itself with a fixed
 * HTTP 200 JSON response, so no call goes further down the chain.
 */
package at.upstream.citymobil.api.interceptors

import java.io.IOException
import java.net.HttpURLConnection
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Protocol
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

open class MockInterceptor : Interceptor {

    companion object {
        private const val jsonMediaType = "application/json"
    }

    @Throws(IOException::class)
    override fun intercept(chain: Interceptor.Chain): Response {
        return when {
            else -> {
                // The response is built without calling chain.proceed, so no request reaches later
                // interceptors or the server; attaching chain.request() ties the fake reply to the
                // call that asked for it.
                Response.Builder()
                    .code(HttpURLConnection.HTTP_OK)
                    .message("random message")
                    .request(chain.request())
                    .protocol(Protocol.HTTP_1_0)
                    .body("mock/$: ".toResponseBody(jsonMediaType.toMediaTypeOrNull()))
                    .build()

            }
        }
    }

}
