/*
 * Contract for reading and clearing tokens and for getting a current or new access token; every
 * getter may return null.
 */
package app.auth2

interface AccessTokenProvider {
    fun clearAccessToken()

    fun getAccessToken(): String?
    fun getRefreshToken(): String?

    fun getCurrentOrNewAccessToken(
            invalidateCurrentAccessToken: Boolean = false): String?
}
