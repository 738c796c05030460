/*
 * Builds the PaymentApi through HttpModule.createRetrofit, handing on the lazily resolved
 * OkHttpClient, the Moshi instance and a base URL override that may be null.
 */
package at.upstream.citymobil.di

import app.payment2.PaymentApi
import com.squareup.moshi.Moshi
import dagger.Lazy
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

object PaymentModule {

    fun createPaymentApi(
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi,
        baseUrlOverride: HttpUrl?
    ): PaymentApi {
        return HttpModule.createRetrofit<PaymentApi>(
            okHttpClient,
            moshi,
            baseUrlOverride
        )
    }

}
