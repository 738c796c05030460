/*
 * Hilt module that builds the Retrofit clients for the voucher backend and the Intent that opens
 * the voucher screen. Both API providers share the "salsa" Moshi instance, a lazily injected
 * OkHttpClient and the base URL qualified by BASE_URL, and both go through createApi. createApi
 * extends Moshi with tolerant enum adapters and assembles Retrofit with any caller-supplied
 * factories placed ahead of the defaults. These providers are unscoped, so Hilt calls them again
 * for each injection.
 */
package at.upstream.digitalvoucher.di

import android.app.Application
import android.content.Intent
import at.upstream.core.common.ProviderOkHttpCallFactory
import at.upstream.core.common.RxErrorHandlingCallAdapterFactory
import at.upstream.citymobil.feature.DrawerModule
import at.upstream.digitalvoucher.RedemptionApi
import at.upstream.digitalvoucher.VoucherApi
import at.upstream.digitalvoucher.VouchersActivity
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import model.PeriodUnit
import model.Tag
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Suppress("unused")
@Module
@InstallIn(SingletonComponent::class)
object DigitalVoucherModule {

    /** Qualifies the base URL of the voucher backend (HttpModule provides it). */
    const val BASE_URL = "dvp"

    /**
     * Passes no extra converters or call adapters, so only the Moshi converter and the RxJava3
     * adapter apply.
     */
    @Provides
    fun createDvpApi(
        @Named("salsa") moshi: Moshi,
        okHttpClient: Lazy<OkHttpClient>,
        @Named(BASE_URL) baseUrl: HttpUrl
    ): VoucherApi {
        return createApi(
            baseUrl = baseUrl,
            moshi = moshi,
            okHttpCallFactory = okHttpClient,
            clazz = VoucherApi::class.java
        )
    }

    /**
     * Adds RxErrorHandlingCallAdapterFactory, which is registered ahead of the plain RxJava3
     * adapter and so gets the first chance to adapt each call.
     */
    @Provides
    fun createVoucherApi(
        @Named(BASE_URL) baseUrl: HttpUrl,
        okHttpClient: Lazy<OkHttpClient>,
        @Named("salsa") moshi: Moshi,
    ): RedemptionApi {
        return createApi(
            baseUrl = baseUrl,
            moshi = moshi,
            clazz = RedemptionApi::class.java,
            calls = listOf<CallAdapter.Factory>(
                RxErrorHandlingCallAdapterFactory.create(),
            ),
            okHttpCallFactory = okHttpClient
        )
    }

    /**
     * newBuilder leaves the injected Moshi unchanged and only the returned copy gets the two enum
     * adapters.
     */
    inline fun <T : Any> createApi(
        resources: List<Converter.Factory> = emptyList(),
        calls: List<CallAdapter.Factory> = emptyList(),
        baseUrl: HttpUrl,
        moshi: Moshi,
        okHttpCallFactory: Lazy<OkHttpClient>,
        clazz: Class<T>
    ): T {
        // Unknown enum values fall back to a fixed constant instead of failing
        val voucherMoshi = moshi.newBuilder()
            .add(PeriodUnit::class.java, EnumJsonAdapter.create(PeriodUnit::class.java).withUnknownFallback(PeriodUnit.Tag))
            .add(Tag::class.java, EnumJsonAdapter.create(Tag::class.java).withUnknownFallback(Tag.LAST_CHANCE))
            .build()
        return Retrofit.Builder()
            .apply {
                // Retrofit asks factories in registration order, so converters from resources are
                // consulted before the Moshi converter added below.
                resources.forEach {
                    this@apply.addConverterFactory(it)
                }
                // Call adapters from calls likewise come before RxJava3CallAdapterFactory.
                calls.forEach { factory ->
                    this@apply.addCallAdapterFactory(factory)
                }
            }
            .addConverterFactory(MoshiConverterFactory.create(voucherMoshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(baseUrl)
            .callFactory(ProviderOkHttpCallFactory(okHttpCallFactory))
            .build()
            .create(clazz)
    }

    /**
     * Bound under the DrawerModule.VOUCHERS name, so a caller asking for that named Intent gets
     * one that starts VouchersActivity.
     */
    @Provides
    @Named(DrawerModule.VOUCHERS)
    fun createVouchersIntent(application: Application): Intent {
        // Uses the application context because only the Application is injected here.
        return Intent(application.applicationContext, VouchersActivity::class.java)
    }
}
