/*
 * Rewrites requests whose host has an entry in hostOverrides so they go to the mapped base URL
 * instead. Other requests pass through untouched. The map can be replaced at any time, and each
 * request reads it once.
 */
package at.upstream.citymobil.api.interceptors

import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.Interceptor
import okhttp3.Request
import okhttp3.Response

class HostRedirectInterceptor : Interceptor {

    /**
     * Keys are bare host names matched against request.url.host; values are full base URLs. It is
     * volatile so a newly assigned map becomes visible to network threads.
     */
    @Volatile var hostOverrides: Map<String, String> = emptyMap()

    // Moves the request to the base URL configured for its host, keeping the original path segments.
    fun redirectRequest(request: Request): Request {
        var redirected = request
        hostOverrides[request.url.host]?.also {
            // A value that does not parse as an HTTP URL is ignored, and the request keeps its
            // original address.
            it.toHttpUrlOrNull()?.also { newUrl ->
                redirected = request.newBuilder()
                    .url(request.url.newBuilder().apply {
                        scheme(newUrl.scheme)
                        port(newUrl.port)
                        host(newUrl.host)
                        encodedPath(newUrl.encodedPath)
                        request.url.pathSegments.forEach {
                            addPathSegment(it)
                        }
                    }.build())
                    .build()
            }
        }
        return redirected
    }

    override fun intercept(chain: Interceptor.Chain): Response {
        return chain.proceed(redirectRequest(chain.request()))
    }

}
