// Stand-in for Chucker's ChuckerInterceptor (com.github.chuckerteam.chucker:library), which no
// registry here serves. Chucker only records HTTP traffic for inspection in debug builds; this
// stand-in passes every request through unchanged and records nothing.
package com.chuckerteam.chucker.api

import android.content.Context
import okhttp3.Interceptor
import okhttp3.Response

class ChuckerInterceptor private constructor() : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response = chain.proceed(chain.request())

    class Builder(@Suppress("UNUSED_PARAMETER") context: Context) {
        fun build(): ChuckerInterceptor = ChuckerInterceptor()
    }
}
