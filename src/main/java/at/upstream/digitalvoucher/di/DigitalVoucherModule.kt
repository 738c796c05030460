package at.upstream.digitalvoucher.di

import android.app.Application
import android.content.Intent
import at.upstream.core.common.ProviderOkHttpCallFactory
import at.upstream.core.common.RxErrorHandlingCallAdapterFactory
import at.upstream.digitalvoucher.RedemptionApi
import at.upstream.digitalvoucher.VoucherApi
import at.upstream.digitalvoucher.VouchersActivity
import com.squareup.moshi.Moshi
import dagger.Lazy
import model.PeriodUnit
import model.VoucherStatus
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit

@Suppress("unused")
object DigitalVoucherModule {

    /**
     * Uses only the fixed converter and call adapter, with no extra factories.
     */
    fun createDvpApi(
        moshi: Moshi,
        okHttpClient: Lazy<OkHttpClient>,
        baseUrl: HttpUrl
    ): VoucherApi {
        return createApi(
            baseUrl = baseUrl,
            moshi = moshi,
            okHttpCallFactory = okHttpClient,
            clazz = VoucherApi::class.java
        )
    }

    fun createVoucherApi(
        baseUrl: HttpUrl,
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi,
    ): RedemptionApi {
        // RxErrorHandlingCallAdapterFactory is placed ahead of the fixed call adapter, so it
        // handles RedemptionApi calls first.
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
     * Enum adapters go on a newBuilder() copy, so the shared moshi instance passed in is left
     * unchanged.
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
            .add(PeriodUnit::class.java, ie.a_2.a(PeriodUnit::class.java).d(PeriodUnit.Tag))
            .add(VoucherStatus::class.java, ie.a_2.a(VoucherStatus::class.java).d(VoucherStatus.LAST_CHANCE))
            .build()
        // Caller-supplied converter and call-adapter factories are registered before the fixed
        // ones, and Retrofit asks factories in registration order, so the caller's take
        // precedence.
        return Retrofit.Builder()
            .apply {
                resources.forEach {
                    this@apply.addConverterFactory(it)
                }
                calls.forEach { factory ->
                    this@apply.addCallAdapterFactory(factory)
                }
            }
            .addConverterFactory(rh.a_2.f(voucherMoshi))
            .addCallAdapterFactory(qh.g_2.d())
            .baseUrl(baseUrl)
            .callFactory(ProviderOkHttpCallFactory(okHttpCallFactory))
            .build()
            .create(clazz)
    }

    fun createVouchersIntent(application: Application): Intent {
        return Intent(application.applicationContext, VouchersActivity::class.java)
    }
}
