package at.upstream.core.common

import eg.a_2
import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request

class ProviderOkHttpCallFactory(
    private val okHttpClient: a_2<OkHttpClient>
) : Call.Factory {

    override fun newCall(request: Request): Call {
        // get() runs on every request, never at construction.
        return okHttpClient.get().newCall(request)
    }
}
