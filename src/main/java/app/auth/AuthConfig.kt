package app.auth

import android.net.Uri

/**
 * Both Uri properties are rebuilt on every read. path() replaces any path already in baseEndpoint,
 * so a base of host/realm gives host/unlink-delete.
 */
class AuthConfig(baseEndpoint: String, clientId: String, redirectUrl: String) {

    /**
     * The base endpoint url.
     */
    val baseEndpoint = baseEndpoint

    /**
     * The client id used by the application.
     */
    val clientId = clientId

    /**
     * The redirect url. The website must redirect to the app using this url.
     */
    val redirectUrl = redirectUrl

    /**
     * The unlink/delete account endpoint url.
     */
    val unlinkDeleteUri: Uri
        get() = Uri.parse(baseEndpoint).buildUpon()
            .path("unlink-delete")
            .appendQueryParameter("client_id", clientId)
            .appendQueryParameter("redirect_uri", "$redirectUrl/cancel-delete-account")
            .appendQueryParameter("logout", "true")
            .build()

    /**
     * The user account endpoint url.
     */
    val profileUri: Uri
        get() = Uri.parse(baseEndpoint).buildUpon().path("profile").build()
}
