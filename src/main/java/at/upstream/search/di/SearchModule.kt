/*
 * Builds the Retrofit client behind LocationApi. Moshi turns JSON bodies into objects, and RxJava3
 * turns calls into reactive types. Requests go through a call factory that wraps the lazily
 * provided OkHttpClient.
 */
package at.upstream.search.di

import app.support.LocationApi
import at.upstream.core.common.ProviderOkHttpCallFactory
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import com.squareup.moshi.Moshi
import retrofit2.converter.moshi.MoshiConverterFactory
import dagger.Lazy
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

object SearchModule {

    fun createSearchApi(
        baseUrl: HttpUrl,
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi
    ): LocationApi {
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val builder = Retrofit.Builder()
        converterFactories.forEach { builder.addConverterFactory(it) }
        callAdapterFactories.forEach { builder.addCallAdapterFactory(it) }
        // ProviderOkHttpCallFactory gets the client still wrapped in dagger's Lazy, not an
        // instance from get(). Building the API therefore does not itself call get() on the
        // client.
        return builder
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(ProviderOkHttpCallFactory(okHttpClient))
            .build().create(LocationApi::class.java)
    }
}
