package app.auth

import gf.b_2
import sh.c
import sh.e_2
import sh.o_2

/**
 * Call standard clients logout API to sign out the user.
 */
interface OAuthLogoutApi {

    /**
     * A relative path, resolved against the base the client is built with.
     */
    @e_2
    @o_2("protocol/openid-connect/logout")
    fun logout(
        @c("client_id") clientId: String,
        @c("refresh_token") refreshToken: String
    ): b_2
}
