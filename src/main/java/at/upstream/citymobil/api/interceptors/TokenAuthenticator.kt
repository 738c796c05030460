/*
 * Answers 401 challenges from OkHttp for requests sent with a Bearer header. It fetches a token
 * from AuthManager and re-sends the request with it. refreshToken is also called by
 * AccessTokenInterceptor when no token is stored. It is synchronized, so concurrent callers take
 * turns.
 */
package at.upstream.citymobil.api.interceptors

import auth.AuthManager
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import timber.log.Timber

class TokenAuthenticator(
    private val authManager: AuthManager
) : Authenticator {

    /**
     * Counts earlier responses linked through priorResponse. A first 401 gives 0; a 401 on a
     * request already retried once gives 1.
     */
    fun countPriorResponses(response: Response) = generateSequence(response.priorResponse) {
        it.priorResponse
    }.count()

    override fun authenticate(route: Route?, response: Response): Request? {
        Timber.d("Detected authentication error ${response.code} on ${response.request.url}")

        if (!hasBearerAuth(response)) {
            Timber.d("No bearer authentication to refresh.")
            return null
        }

        Timber.d("Bearer authentication present!")

        // With 0 or 1 prior responses a new token is tried. With 2 or more, null tells OkHttp to
        // stop and hand back the 401.
        if (countPriorResponses(response) > 1) {
            return null
        } else {
            return refreshTokenFrom(response)?.let {
                response.request.withBearerToken(it)
            }
        }
    }

    /**
     * Case-insensitive, so "bearer x" also counts. A missing header becomes empty and fails the
     * check.
     */
    fun hasBearerAuth(response: Response?) =
        response?.request?.header("Authorization").orEmpty().startsWith("Bearer", true)

    /**
     * Compares the stored token with the one that just failed. If another caller already replaced
     * it, the new one is returned as is. Otherwise the session is cleared and the token read
     * again; if it is still null, the user is logged out and null returned.
     */
    @Synchronized
    fun refreshToken(oldToken: String? = null): String? {
        with(authManager.getAccessToken()) {
            // oldToken is null when called from AccessTokenInterceptor, so there only a missing
            // stored token leads to clearing the session.
            if (this == null || oldToken == this) {
                authManager.clearSession()
                with(authManager.getAccessToken()) {
                    if (this != null) {
                        Timber.i("Token refreshed via authentication module")
                        return this
                    }
                    authManager.logout()
                    Timber.i("Token refresh failed")
                    return null
                }
            } else {
                Timber.i("Token are different; retry request")
                return this
            }
        }
    }

    /**
     * Strips the "Bearer " prefix so the raw token can be compared with the stored one.
     */
    fun refreshTokenFrom(response: Response) = refreshToken(
        response.request.header("Authorization")?.removePrefix(
            "Bearer "
        )
    )

}
