package app.auth

import io.reactivex.rxjava3.core.Completable
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.POST

/**
 * Call standard clients logout API to sign out the user.
 */
interface OAuthLogoutApi {

    /**
     * A relative path, resolved against the base the client is built with.
     */
    @FormUrlEncoded
    @POST("protocol/openid-connect/logout")
    fun logout(
        @Field("client_id") clientId: String,
        @Field("refresh_token") refreshToken: String
    ): Completable
}
