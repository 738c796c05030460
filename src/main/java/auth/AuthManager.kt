/*
 * Exposes login state as both a stream and a snapshot, along with the token, the user and session
 * teardown.
 */
package auth

import at.upstream.interfaces.auth.User
import io.reactivex.rxjava3.core.Observable

interface AuthManager {

    fun observeLoggedIn(): Observable<Boolean>

    fun isLoggedIn(): Boolean

    fun getAccessToken(): String?

    fun getUser(): User?

    fun clearSession()

    fun logout()
}
