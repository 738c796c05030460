package at.upstream.core.common

import okhttp3.Call
import okhttp3.OkHttpClient
import okhttp3.Request
import te.a_2

class LazyOkHttpCallFactory(
    val okHttpClient: a_2<OkHttpClient>
) : Call.Factory {

    override fun newCall(request: Request): Call {
        // get() runs on every request, never at construction.
        return okHttpClient.get().newCall(request)
    }
}
