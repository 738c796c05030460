/*
 * Hilt wiring for the sellatro network stack. A 50 MiB disk cache and a derived OkHttpClient with
 * 15-second timeouts are singletons. They feed two unscoped providers, each of which builds a new
 * Retrofit instance with Moshi conversion and RxJava3 call adaptation against the sellatro base
 * URL.
 */
package at.upstream.sellatro.resource.di

import android.content.Context


import app.api.MapApi
import app.api.TrafficInformationApi

import at.upstream.core.common.ProviderOkHttpCallFactory

import com.squareup.moshi.Moshi

import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import java.io.File
import java.util.concurrent.TimeUnit

import okhttp3.Cache
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
@Module
@InstallIn(SingletonComponent::class)
object SellatroModule {

    @Provides
    fun provideSellatroApi(
        moshi: Moshi,
        @Named("sellatro") okHttpClient: Lazy<OkHttpClient>,
        @Named("sellatro") baseUrl: HttpUrl,
    ): TrafficInformationApi {
        // No additional converter or call adapter factories
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val builder = Retrofit.Builder()
        // Retrofit consults converters and call adapters in registration order, so anything listed
        // here would take precedence over the Moshi converter and the RxJava3 adapter added below.
        for (factory in converterFactories) {
            builder.addConverterFactory(factory)
        }
        for (factory in callAdapterFactories) {
            builder.addCallAdapterFactory(factory)
        }
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(ProviderOkHttpCallFactory(okHttpClient))
        return builder.build().create(TrafficInformationApi::class.java)
    }

    /**
     * Same setup as provideSellatroApi; only the created interface differs.
     */
    @Provides
    fun provideDalreBexApi(
        moshi: Moshi,
        @Named("sellatro") okHttpClient: Lazy<OkHttpClient>,
        @Named("sellatro") baseUrl: HttpUrl,
    ): MapApi {
        // No additional converter or call adapter factories
        val converterFactories = emptyList<Converter.Factory>()
        val callAdapterFactories = emptyList<CallAdapter.Factory>()
        val builder = Retrofit.Builder()
        for (factory in converterFactories) {
            builder.addConverterFactory(factory)
        }
        for (factory in callAdapterFactories) {
            builder.addCallAdapterFactory(factory)
        }
        builder.addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(ProviderOkHttpCallFactory(okHttpClient))
        return builder.build().create(MapApi::class.java)
    }

    @Provides
    @Singleton
    fun provideHttpCache(@ApplicationContext applicationContext: Context): Cache {
        // 50 × 1024 × 1024 = 52,428,800 bytes, stored in http_cache under the app's cache
        // directory. @Singleton gives all users one shared Cache instance for that directory.
        val cacheSize = 50L * 1024L * 1024L // 50 MiB
        return Cache(File(applicationContext.cacheDir, "http_cache"), cacheSize)
    }

    @Provides
    @Singleton
    @Named("sellatro")
    fun provideCachingHttpClient(okHttpClient: OkHttpClient, cache: Cache): OkHttpClient =
        okHttpClient
            .newBuilder()
            .connectTimeout(15000L, TimeUnit.MILLISECONDS)
            .readTimeout(15000L, TimeUnit.MILLISECONDS)
            .writeTimeout(15000L, TimeUnit.MILLISECONDS)
            .cache(cache)
            .build()
}
