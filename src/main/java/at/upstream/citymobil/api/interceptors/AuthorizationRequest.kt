/*
 * Returns a copy of the request with a Bearer Authorization header, or the request itself when the
 * token is null.
 */
package at.upstream.citymobil.api.interceptors

import okhttp3.Request

internal fun Request.withBearerToken(accessToken: String?) =
    accessToken?.let {
        newBuilder()
            .header("Authorization", "Bearer $accessToken")
            .build()
    } ?: this
