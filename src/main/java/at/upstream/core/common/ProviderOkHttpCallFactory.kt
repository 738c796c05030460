/*
 * Call.Factory that gets its OkHttpClient through a dagger Lazy, so the client is created at the
 * first newCall and reused after that.
 */
package at.upstream.core.common

import dagger.Lazy
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class ProviderOkHttpCallFactory(
    private val okHttpClient: Lazy<OkHttpClient>
) : Call.Factory {

    override fun newCall(request: Request): Call {
        return okHttpClient.get().newCall(request)
    }
}
