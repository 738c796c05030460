package auth

import at.upstream.interfaces.auth.User
import gf.q_2

interface AuthManager {

    fun observeLoggedIn(): q_2<Boolean>

    fun isLoggedIn(): Boolean

    fun getAccessToken(): String

    /**
     * The result is nullable, so callers must handle having no user.
     */
    fun getUser(): User?

    fun clearSession()

    fun logout()
}
