package app.auth

import at.upstream.salsa.api.services.entities.user.ApiUser
import gf.x_2
import sh.f_2
import sh.i_2

interface AuthApi {

    /**
     * The token goes in the x-auth header; callers add their own prefix, as AuthManager does with
     * login360.
     */
    @f_2("profile")
    fun fetchProfile(
        @i_2("x-auth") accessToken: String
    ): x_2<ApiUser>
}
