/*
 * Call.Factory that gets the OkHttpClient from its Provider on each newCall rather than at
 * construction.
 */
package at.upstream.core.common

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import javax.inject.Provider

class LazyOkHttpCallFactory(
    val okHttpClient: Provider<OkHttpClient>
) : Call.Factory {

    override fun newCall(request: Request): Call {
        return okHttpClient.get().newCall(request)
    }
}
