/*
 * Adds a bearer token to outgoing requests. It uses the stored access token or, when none is
 * stored, the result of the authenticator's refresh. If both are null, the request goes out
 * unchanged.
 */
package at.upstream.citymobil.api.interceptors

import auth.AuthManager
import okhttp3.Interceptor
import okhttp3.Response

class AccessTokenInterceptor(
    private val authenticator: TokenAuthenticator,
    private val authManager: AuthManager
) : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        return with(authManager.getAccessToken() ?: authenticator.refreshToken()) {
            chain.proceed(chain.request().withBearerToken(this))
        }
    }
}
