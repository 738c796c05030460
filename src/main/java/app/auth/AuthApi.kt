/*
 * Retrofit call that fetches the ApiUser profile, passing the token in the x-auth header.
 */
package app.auth

import at.upstream.salsa.api.services.entities.user.ApiUser
import io.reactivex.rxjava3.core.Single
import retrofit2.http.GET
import retrofit2.http.Header

interface AuthApi {

    @GET("profile")
    fun fetchProfile(
        @Header("x-auth") accessToken: String
    ): Single<ApiUser>
}
