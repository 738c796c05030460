/*
 * Hilt bindings that build the HTTP stack in layers: a base OkHttpClient with shared interceptors
 * and timeouts, an authenticated client derived from it, then Retrofit instances and API
 * interfaces on top. Dagger wires these through parameter qualifiers, so "salsa-base" feeds both
 * the authenticated "salsa" client and the API-key client behind LocationApi. The service
 * providers are unscoped, so each injection creates a new proxy.
 */
package app.network

import android.content.Context
import android.content.SharedPreferences
import app.evnobex.EvnoBexApi
import app.dalrebex.DalreBexApi
import app.zensavik.ZensaVikApi
import app.document.ProofOfAgeApi
import app.json.adapter.EnumFallbackAdapterFactory
import app.json.adapter.ThreeTenAdapterFactory
import app.moshi.adapters.LoggingJsonAdapterFactory
import app.network2.NoConnectivityInterceptor
import app.network2.PaymentProviderInterceptor
import at.upstream.salsa.api.interceptors.AcceptLanguageInterceptor
import at.upstream.salsa.api.interceptors.ApiKeyInterceptor
import at.upstream.salsa.api.interceptors.MockInterceptor
import at.upstream.salsa.api.interceptors.OAuthAuthenticator
import at.upstream.salsa.api.interceptors.SalsaAuthInterceptor
import at.upstream.salsa.api.moshi.SerializeNull
import at.upstream.salsa.models.common.SalsaConfig
import com.squareup.moshi.Moshi
import com.chuckerteam.chucker.api.ChuckerInterceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import io.reactivex.rxjava3.schedulers.Schedulers
import location2.LocationApi
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import java.util.concurrent.TimeUnit

/**
 * Module which provides bindings for everything related to the network layer/backend.
 * Its Moshi, clients and Retrofits are the shop's own and carry the qualifier @Named("salsa")
 * (the upstream Retrofit @Named("salsa-upstream"), the client without authentication
 * @Named("salsa-base")), apart from the transit app's unqualified ones.
 */
@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {
  /**
   * The four API interfaces built here all use the authenticated "salsa" Retrofit, so their
   * requests pass through SalsaAuthInterceptor and OAuthAuthenticator.
   */
  @Provides
  fun createTicketService(@Named("salsa") retrofit: Retrofit): ZensaVikApi {
    return retrofit.create(ZensaVikApi::class.java)
  }

  @Provides
  fun createAuthService(@Named("salsa") retrofit: Retrofit): EvnoBexApi {
    return retrofit.create(EvnoBexApi::class.java)
  }

  @Provides
  fun createPaymentService(@Named("salsa") retrofit: Retrofit): ProofOfAgeApi {
    return retrofit.create(ProofOfAgeApi::class.java)
  }

  /**
   * Checks whether all bits of [flag] are set.
   */
  fun Int.hasFlag(flag: Int): Boolean = (this and flag) == flag

  @Provides
  fun createBookingService(@Named("salsa") retrofit: Retrofit): DalreBexApi {
    return retrofit.create(DalreBexApi::class.java)
  }

  @Provides
  @Singleton
  @Named("salsa")
  fun createMoshi(): Moshi {
    // Moshi consults added factories in the order added and before its built-in adapters, so the
    // earlier factories get the first chance at each type.
    return Moshi.Builder()
      .add(SerializeNull.Companion.Factory)
      .add(LoggingJsonAdapterFactory())
      .add(EnumFallbackAdapterFactory())
      .add(ThreeTenAdapterFactory())
      .build()
  }

  @Provides
  @Singleton
  @Named("salsa")
  fun createRetrofit(
    @Named("salsa") moshi: Moshi,
    salsaConfig: SalsaConfig,
    @Named("salsa") okHttpClient: OkHttpClient
  ): Retrofit {
    // Retrofit requires the base URL to end in "/", or build throws IllegalArgumentException. The
    // same holds for upstreamBaseUrl below.
    return Retrofit.Builder()
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
      .baseUrl(salsaConfig.salsaBaseUrl)
      .client(okHttpClient)
      .build()
  }

  @Provides
  @Singleton
  @Named("salsa-upstream")
  fun createSecureRetrofit(
    @Named("salsa") moshi: Moshi,
    salsaConfig: SalsaConfig,
    @Named("salsa") okHttpClient: OkHttpClient
  ): Retrofit {
    // This has the same setup as createRetrofit and differs only in base URL, so upstream
    // endpoints also get the authenticated client.
    return Retrofit.Builder()
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
      .baseUrl(salsaConfig.upstreamBaseUrl)
      .client(okHttpClient)
      .build()
  }

  @Provides
  fun createUpstreamService(
    @Named("salsa-base") okHttpClient: OkHttpClient,
    @Named("salsa") moshi: Moshi,
    salsaConfig: SalsaConfig,
    upstreamAuthInterceptor: ApiKeyInterceptor,
  ): LocationApi {
    // newBuilder keeps the base client's interceptors, timeouts and connection pool and appends
    // the API key interceptor, so this client has no OAuth authenticator.
    val upstreamAuthClient: OkHttpClient = okHttpClient.newBuilder()
      .addInterceptor(upstreamAuthInterceptor)
      .build()

    // The adapter subscribes calls on Schedulers.io(), unlike the other Retrofits, so callers need
    // no subscribeOn. Nothing caches the result, so each injection builds a new client and
    // Retrofit.
    return Retrofit.Builder()
      .addConverterFactory(MoshiConverterFactory.create(moshi))
      .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
      .baseUrl(salsaConfig.upstreamBaseUrl)
      .client(upstreamAuthClient)
      .build()
      .create(LocationApi::class.java)
  }


  @Provides
  @Singleton
  @Named("salsa")
  fun withAuthentication(
    @Named("salsa-base") okHttpClient: OkHttpClient,
    salsaAuthInterceptor: SalsaAuthInterceptor,
    oauthAuthenticator: OAuthAuthenticator
  ): OkHttpClient {
    // OkHttp asks the authenticator for a new request when a response is 401. The auth interceptor
    // is appended after the base interceptors, so it runs after them.
    return okHttpClient.newBuilder()
      .authenticator(oauthAuthenticator)
      .addInterceptor(salsaAuthInterceptor)
      .build()
  }

  @Provides
  @Singleton
  @Named("salsa-base")
  fun createHttpClient(
    @ApplicationContext context: Context,
    @Named("salsa") salsaPreferences: SharedPreferences
  ): OkHttpClient {
    // Application interceptors run in the order added: language, payment provider, then the
    // connectivity check. The 45-second timeouts carry over to every client derived via
    // newBuilder.
    val builder = OkHttpClient.Builder()
      .addInterceptor(AcceptLanguageInterceptor(context))
      .addInterceptor(PaymentProviderInterceptor(salsaPreferences))
      .addInterceptor(NoConnectivityInterceptor(context))
      .connectTimeout(45, TimeUnit.SECONDS)
      .readTimeout(45, TimeUnit.SECONDS)
      .writeTimeout(45, TimeUnit.SECONDS)
    builder.addInterceptor(ChuckerInterceptor.Builder(context).build())
    // Passing 0 requests no extra package data, and the !! throws if applicationInfo is null.
    // hasFlag needs every bit of the mask set: flags 6 with mask 2 gives 6 and 2 = 2, so true.
    val flavorSpecs = context.packageManager.getPackageInfo(context.packageName, 0)
    // 2 is ApplicationInfo.FLAG_DEBUGGABLE
    if (flavorSpecs.applicationInfo!!.flags.hasFlag(2)) {
      val logging = HttpLoggingInterceptor()
      logging.level = HttpLoggingInterceptor.Level.BODY
      builder.addInterceptor(logging)
      // Logging and MockInterceptor are added only in debuggable builds, after Chucker, with
      // MockInterceptor last.
      builder.addInterceptor(MockInterceptor(context))
    }
    return builder.build()
  }
}
