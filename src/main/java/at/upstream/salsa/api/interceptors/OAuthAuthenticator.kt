/*
 * Recovers from 401 replies to requests that carry a user token. OkHttp calls authenticate with
 * the failed response: a returned Request is sent again, while null hands the 401 back to the
 * caller. Only requests whose x-auth starts with "login360 ", the form SalsaAuthInterceptor writes
 * for logged-in calls, are retried. The attempt number travels in the x-retry-count header of the
 * rebuilt request, which allows at most one token refresh per request. retryWithToken first reuses
 * a token another call has already refreshed, and only then asks the AccessTokenProvider for a new
 * one.
 */
package at.upstream.salsa.api.interceptors

import javax.inject.Inject
import app.auth2.AccessTokenProvider

import dagger.Lazy
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route

import timber.log.Timber

/***
 * Custom Authenticator for OAuth token management, designed to handle
 * re-authentication scenarios where the server responds with a 401 (unauthorized) status.
 */
class OAuthAuthenticator @Inject constructor(
    private val authStateManagerProvider: Lazy<AccessTokenProvider>
) : Authenticator {

    override fun authenticate(route: Route?, response: Response): Request? {
        Timber.d("Detected authentication error '${response.code}' on '${response.request.url}'")

        val isLogin360Request = isLogin360Request(response)
        if(!isLogin360Request){
            Timber.d("No login360 authentication to refresh.")
            return null
        }

        // A missing x-retry-count header counts as 0, so the first 401 becomes attempt 1; a 401 on
        // the resent request (header "1") becomes attempt 2.
        val retryCount: Int = getRetryCount(response)
        return retryWithToken(response.request, retryCount + 1)
    }

    /* Synchronized so that parallel calls read and refresh the access token one at a time.
    */
    @Synchronized
    private fun retryWithToken(staleRequest: Request, retryCount: Int): Request? {
        // Attempt 1 goes on; attempt 2 or higher returns null, so a token that keeps failing
        // cannot cause an endless loop.
        if (retryCount > 1) {
            Timber.d("Number of retries exceeded.")
            return null
        }

        val accessTokenManager: AccessTokenProvider = authStateManagerProvider.get()

        // Holds the access token the failed request was sent with: the header text after the
        // "login360 " prefix.
        val previousRefreshToken: String? = staleRequest.header("x-auth")?.substringAfter("login360 ")
        if (previousRefreshToken != null) {
            val currentAccessToken: String? = accessTokenManager.getAccessToken()
            // A different current token means another call refreshed it in the meantime. The
            // request is resent with that token and with retryCount - 1, the count the failed
            // request already had, so this resend does not use up the one refresh.
            if (currentAccessToken != null && previousRefreshToken != currentAccessToken) {
                Timber.d("Retry request with current accessToken")
                return buildAuthenticatedRequest(
                    staleRequest,
                    retryCount - 1,
                    currentAccessToken
                )
            }

        }

        // A null refresh token ends the attempt here, and the 401 reaches the caller.
        return if (accessTokenManager.getRefreshToken() != null) {
            Timber.d("Refreshing accessToken")
            try {
                // A null token from the provider gives up the retry; otherwise the request is
                // resent with the new token and this attempt's count.
                val newAccessToken: String =
                    accessTokenManager.getCurrentOrNewAccessToken(true) ?: return null
                buildAuthenticatedRequest(staleRequest, retryCount, newAccessToken)
            } catch (e: Throwable) {
                // Any exception while getting the token clears the access token through the
                // provider, and the 401 is passed on.
                accessTokenManager.clearAccessToken()
                return null
            }
        } else {
            Timber.d("No refreshToken ... user does not seem to be logged in")
            null
        }
    }

    private fun buildAuthenticatedRequest(
        staleRequest: Request,
        retryCount: Int,
        newAccessToken: String
    ): Request {
        // header() replaces the old x-auth and x-retry-count values instead of adding second ones,
        // so the next 401 reads this count.
        return staleRequest.newBuilder()
            .header("x-auth", "login360 $newAccessToken")
            .header("x-retry-count", retryCount.toString())
            .build()
    }

    private fun isLogin360Request(response: Response?): Boolean {
        return response?.request?.header("x-auth")?.startsWith("login360 ") ?: false
    }

    private fun getRetryCount(response: Response?): Int {
        val retryCountHeader: String? = response?.request?.header("x-retry-count")
        return retryCountHeader?.toInt() ?: 0
    }
    companion object
}
