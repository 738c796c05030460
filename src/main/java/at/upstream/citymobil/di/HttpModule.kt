/*
 * Sets up the app-wide networking for Hilt: one Moshi instance, a shared OkHttpClient, and the
 * Retrofit api interfaces built on them. provideMoshi and provideOkHttpClient are singletons.
 * Every api provider sends its interface class, any extra factories, the Lazy client, Moshi and a
 * base URL override through constructUpstreamApi. That method picks a default URL per class unless
 * the override is set. The override comes from provideBaseUrlOverride, which reads DebugStorage
 * first and then getBaseUrl(). The companion object exposes the same construction, the
 * DebugStorage URL map and the host-redirect table to code outside the Dagger graph.
 */
package at.upstream.citymobil.di

import android.app.Application
import android.content.SharedPreferences
import android.os.Looper
import api.BeamApi
import api.CampaignApi
import api.GoogleApi
import app.support.LocationApi
import api.PushNotificationApi
import app.payment2.PaymentApi
import at.upstream.route.api.RouteApi
import at.upstream.salsa.api.SalsaApi
import api.StaticContentApi
import api.TermsApi
import api.TicketApi
import at.upstream.citymobil.api.interceptors.TokenAuthenticator
import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor
import at.upstream.citymobil.api.interceptors.HostRedirectInterceptor
import at.upstream.citymobil.api.interceptors.NotificationAuthInterceptor
import at.upstream.citymobil.api.interceptors.NoNetworkInterceptor
import at.upstream.core.common.ProviderOkHttpCallFactory
import at.upstream.api.adapter.LocalDateAdapter
import at.upstream.api.adapter.LocalDateTimeAdapter
import at.upstream.api.adapter.OffsetDateTimeAdapter
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.citymobil.api.UpstreamAuthApi
import at.upstream.core.common.RxErrorHandlingCallAdapterFactory
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor
import at.upstream.citymobil.api.interceptors.ClientIdInterceptor
import at.upstream.citymobil.api.interceptors.NetworkQualityInterceptor
import at.upstream.citymobil.api.interceptors.UserAgentInterceptor
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.api.model.location.Block
import at.upstream.citymobil.api.model.location.Modality
import at.upstream.citymobil.feature.debug.DebugStorage
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansApi
import at.upstream.citymobil.repository.NotificationRepository
import at.upstream.route.api.model.Leg
import org.json.JSONObject
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Provider
import javax.inject.Singleton
import kotlin.reflect.KClass
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrlOrNull
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

/**
 * Open, as is getBaseUrl(), so a subclass can supply a base URL that provideBaseUrlOverride uses
 * whenever DebugStorage holds none.
 */
@Module
@InstallIn(SingletonComponent::class)
open class HttpModule {

    /**
     * Starts from MoshiFactory's set (its ExceptionLoggingAdapterFactory gets the first look at
     * every type; the route models' polymorphic types), then adds these. Moshi checks adapters in
     * the order added. Each polymorphic factory reads the "type" field to pick the subtype. It has no
     * default, so an unlisted label fails parsing. The enums below map unknown values to a
     * fallback constant instead of failing.
     */
    @Provides
    @Singleton
    fun provideMoshi(): Moshi = MoshiFactory.moshi.newBuilder()
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(LocalDateAdapter())
        .add(LocalDateTimeAdapter())
        .add(OffsetDateTimeAdapter())
        .add(JSONObject::class.java, JSONObjectAdapter())
        .add(
            PolymorphicJsonAdapterFactory.of(Validity::class.java, "type")
                .withSubtype(Validity.Now::class.java, "NOW")
                .withSubtype(Validity.Date::class.java, "DATE")
                .withSubtype(Validity.DateTime::class.java, "DATE_TIME")
                .withSubtype(Validity.DateList::class.java, "DATE_LIST")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(FormField::class.java, "type")
                .withSubtype(FormField.Header::class.java, "header")
                .withSubtype(FormField.Label::class.java, "label")
                .withSubtype(FormField.TextField::class.java, "textfield")
                .withSubtype(FormField.CheckBox::class.java, "checkbox")
                .withSubtype(FormField.Link::class.java, "link")
                .withSubtype(FormField.Space::class.java, "space")
        )
        .add(
            PolymorphicJsonAdapterFactory.of(Block::class.java, "type")
                .withSubtype(Block.Text::class.java, "text")
                .withSubtype(Block.Link::class.java, "link")
                .withSubtype(Block.Partner::class.java, "partner")
        )
        .add(
            ValidityDuration.DurationUnit::class.java, EnumJsonAdapter.create(
                ValidityDuration.DurationUnit::class.java
            )
                .withUnknownFallback(ValidityDuration.DurationUnit.UNKNOWN)
        )
        .add(
            Modality::class.java,
            EnumJsonAdapter.create(Modality::class.java).withUnknownFallback(Modality.unknown).nullSafe()
        )
        .add(
            Block.Pictogram::class.java,
            EnumJsonAdapter.create(Block.Pictogram::class.java).withUnknownFallback(Block.Pictogram.Info)
        )
        .add(
            PolymorphicJsonAdapterFactory.of(Leg::class.java, "type")
                .withSubtype(Leg.TransitLeg::class.java, "transit")
                .withSubtype(Leg.BicycleLeg::class.java, "bicycle")
                .withSubtype(Leg.CarLeg::class.java, "car")
                .withSubtype(Leg.WalkLeg::class.java, "walk")
                .withSubtype(Leg.TransferLeg::class.java, "transfer")
        )
        .build()

    /**
     * Provides base URL for all apis provided in this module.
     */
    open fun getBaseUrl(): HttpUrl? {
        // With null here and no DebugStorage entry, the override is null and each api falls back
        // to its default from constructUpstreamApi's class switch.
        return null
    }

    fun provideUpstreamAuthApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): UpstreamAuthApi {
        return constructUpstreamApi(
            Retrofit.Builder(), UpstreamAuthApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    @Provides
    fun provideCampaignApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): CampaignApi {
        return constructUpstreamApi(
            Retrofit.Builder(), CampaignApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    fun provideRouteApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): RouteApi {
        // RouteApi alone gets this call adapter factory, and it is tried before the RxJava3 one.
        return constructUpstreamApi(
            Retrofit.Builder(), RouteApi::class,
            emptyList<Converter.Factory>(),
            listOf(RxErrorHandlingCallAdapterFactory.create()),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    fun provideSalsaApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): SalsaApi {
        return constructUpstreamApi(
            Retrofit.Builder(), SalsaApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    fun provideTicketApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): TicketApi {
        return constructUpstreamApi(
            Retrofit.Builder(), TicketApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    /**
     * Passes its own Moshi converter as a caller factory, so it sits ahead of the fallback one
     * that constructUpstreamApi appends. Because a Moshi converter accepts any type, this first
     * one serves every body. BeamApi has its own case in the class switch.
     */
    @Provides
    fun provideBeamApi(
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi,
        baseUrl: HttpUrl?
    ): BeamApi {
        return constructUpstreamApi(
            Retrofit.Builder(), BeamApi::class,
            listOf(MoshiConverterFactory.create(moshi)),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    /**
     * Uses the "notification" client, which is the base client plus NotificationAuthInterceptor,
     * so only this api's requests go through that interceptor.
     */
    @Provides
    fun provideNotificationApi(
        @Named("notification") okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): PushNotificationApi {
        return constructUpstreamApi(
            Retrofit.Builder(), PushNotificationApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    @Provides
    fun provideLocationApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): LocationApi {
        return constructUpstreamApi(
            Retrofit.Builder(), LocationApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    /**
     * The Google host is used only when the override is null. Once DebugStorage or getBaseUrl()
     * yields a URL, Google requests go to that URL as well, like every other api here.
     */
    @Provides
    fun provideGoogleApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): GoogleApi {

        return constructUpstreamApi(
            Retrofit.Builder(), GoogleApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl ?: "https://www.googleapis.com".toHttpUrl()
        )
    }

    /**
     * StaticContentApi has its own case in the class switch, so this is the one place its default
     * is chosen.
     */
    @Provides
    fun provideStaticContentApi(
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi,
        baseUrl: HttpUrl?
    ): StaticContentApi {
        return constructUpstreamApi(
            Retrofit.Builder(), StaticContentApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    @Provides
    fun provideTermsApi(
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi,
        baseUrl: HttpUrl?
    ): TermsApi {
        return constructUpstreamApi(
            Retrofit.Builder(), TermsApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    @Provides
    fun providePlansService(
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi,
        baseUrl: HttpUrl?
    ): ServicePlansApi {
        return constructUpstreamApi(
            Retrofit.Builder(), ServicePlansApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    /**
     * The base URL override every api above is built with: the URL stored under
     * ApiName.BASE_API's alias in DebugStorage, else getBaseUrl().
     */
    @Provides
    fun provideBaseUrlOverride(debugStorage: DebugStorage): HttpUrl? =
        debugStorage.getOptionalString(ApiName.BASE_API.alias)?.toHttpUrlOrNull() ?: getBaseUrl()

    /**
     * The Sellatro map service lives on the same host as the other apis.
     */
    @Provides
    @Named("sellatro")
    fun provideSellatroBaseUrl(baseUrl: HttpUrl?): HttpUrl = baseUrl ?: ApiName.BASE_API.defaultUrl.toHttpUrl()

    /**
     * So does the digital-voucher service (DigitalVoucherModule's voucher and redemption apis).
     */
    @Provides
    @Named("dvp")
    fun provideVoucherBaseUrl(baseUrl: HttpUrl?): HttpUrl = baseUrl ?: ApiName.BASE_API.defaultUrl.toHttpUrl()

    /**
     * hostOverrides is computed once, when the singleton is created. A URL saved to DebugStorage
     * later does not reach this instance until the component is rebuilt.
     */
    @Provides
    @Singleton
    fun provideHostSelectionInterceptor(debugStorage: DebugStorage): HostRedirectInterceptor =
        HostRedirectInterceptor().apply { hostOverrides = setupHostSelection(debugStorage) }

    /**
     * Unscoped, so every injection builds a new interceptor over the "app" preferences. The shared
     * client asks for it once, through its Provider.
     */
    @Provides
    fun provideClientIdInterceptor(@Named("app") preferences: SharedPreferences): ClientIdInterceptor =
        ClientIdInterceptor(preferences)

    /**
     * Hands on the repository Provider as is. This method never calls get() itself.
     */
    @Provides
    fun provideNotificationAuthInterceptor(
        notificationRepository: Provider<NotificationRepository>
    ): NotificationAuthInterceptor = NotificationAuthInterceptor(notificationRepository)

    /**
     * Builds the one client that every default api shares; the "notification" client and
     * addAccessTokenInterceptor derive from it. The Provider parameters are each resolved exactly
     * once, inside this method.
     */
    @Provides
    @Singleton
    fun provideOkHttpClient(
        application: Application,
        debugStorage: DebugStorage,
        hostSelectionInterceptor: Provider<HostRedirectInterceptor>,
        networkQualityInterceptor: Provider<NetworkQualityInterceptor>,
        clientIdInterceptor: Provider<ClientIdInterceptor>
    ): OkHttpClient {
        val context = application.applicationContext

        // Only logs a warning and carries on building the client on whatever thread called it.
        if (Looper.getMainLooper().isCurrentThread) {
            Timber.w("Initializing OkHttp on main thread")
        }

        // Application interceptors run in the order added, whatever setters sit between them:
        // UserAgent, ApiKey, NoNetwork, then HostRedirect. ClientId is a network interceptor, so
        // it runs after all of them and once per network attempt, including redirects and retries.
        // Each of the three timeouts is 45 seconds.
        val builder = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(ApiKeyInterceptor())
            .addNetworkInterceptor(clientIdInterceptor.get())
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .addInterceptor(NoNetworkInterceptor(context))
            .addInterceptor(hostSelectionInterceptor.get())

        return builder.build()
    }

    /**
     * newBuilder() keeps the base client's connection pool and dispatcher. The added interceptor
     * goes after the base list, so it runs after HostRedirectInterceptor.
     */
    @Provides
    @Singleton
    @Named("notification")
    fun addNotificationInterceptor(
        baseClient: OkHttpClient,
        notificationInterceptor: NotificationAuthInterceptor
    ): OkHttpClient {
        return baseClient.newBuilder()
            .addInterceptor(notificationInterceptor)
            .build()
    }

    fun addAccessTokenInterceptor(
        okHttpClient: OkHttpClient,
        accessTokenInterceptor: AccessTokenInterceptor,
        accessTokenAuthenticator: TokenAuthenticator
    ): OkHttpClient {
        return okHttpClient.newBuilder()
            .apply { interceptors().add(1, accessTokenInterceptor) }
            .authenticator(accessTokenAuthenticator)
            .build()
    }

    /**
     * Shared by every provider and by the companion's createRetrofit. A non-null overrideBaseUrl
     * replaces the per-class default for any class.
     */
    private fun <T : Any> constructUpstreamApi(
        builder: Retrofit.Builder,
        kclass: KClass<T>,
        converterFactories: List<Converter.Factory>,
        callAdapterFactories: List<CallAdapter.Factory>,
        client: Lazy<OkHttpClient>,
        moshi: Moshi,
        overrideBaseUrl: HttpUrl?
    ): T {
        // Only these four classes get their own case; any other interface, CampaignApi or TermsApi
        // for instance, takes the else default. These defaults are separate from
        // ApiName.defaultUrl. Each ends in "/", which Retrofit requires of a base URL that has a
        // path.
        val (apiName, baseUrl) = when (kclass) {
            BeamApi::class -> ApiName.BEAM_API to "https://backend.example/"
            PaymentApi::class -> ApiName.PAYMENT_API to "https://backend.example/beam/"
            PushNotificationApi::class -> ApiName.NOTIFICATION_API to "https://backend.example/"
            StaticContentApi::class -> ApiName.STATIC_CONTENT_API to "https://backend.example/"
            else -> ApiName.BASE_API to "https://backend.example/"
        }

        // Retrofit tries converter and call adapter factories in the order they were added. The
        // caller's factories are added first so they get the first chance at a type. The general
        // Moshi converter and RxJava3 factory come last as the fallback.
        return with(builder) {
            converterFactories.forEach { addConverterFactory(it) }
            callAdapterFactories.forEach { addCallAdapterFactory(it) }

            // With an override set, every class gets the same URL, so PaymentApi also loses the
            // extra path segment in its default. The Lazy client goes to the call factory
            // unresolved, so this method never calls get() on it.
            addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
                .baseUrl(overrideBaseUrl ?: baseUrl.toHttpUrl())
                .callFactory(ProviderOkHttpCallFactory(client))
            (build().create(kclass.java))
        }
    }

    /**
     * alias is the DebugStorage key for each api. defaultUrl feeds getDebugUrls,
     * setupHostSelection and the "sellatro" and "dvp" fallbacks, but not constructUpstreamApi,
     * which keeps its own defaults. AUTH_API is the only entry on a different host.
     */
    enum class ApiName(val alias: String, val defaultUrl: String) {
        BASE_API("base.api", "https://backend.example/"),
        BEAM_API("beam.api", "https://backend.example/"),
        PAYMENT_API("payment.api", "https://backend.example/"),
        SALSA_API("salsa.api", "https://backend.example/"),
        NOTIFICATION_API("notification.api", "https://backend.example/"),
        STATIC_CONTENT_API("static.api", "https://backend.example/"),
        AUTH_API("auth.api", "https://sso.example/auth/realms/main/"),
    }

    companion object {
        /**
         * Returns every ApiName alias with its stored URL, or its default when nothing is stored,
         * so the map always has one entry per enum constant.
         */
        fun getDebugUrls(debugStorage: DebugStorage): Map<String, String> {
            return ApiName.values()
                .map { it.alias to (debugStorage.getOptionalString(it.alias) ?: it.defaultUrl) }
                .toMap()
        }

        /**
         * Host of each api's default URL to the URL stored for it in DebugStorage; apis with no
         * stored URL are left out, so their requests keep their host.
         */
        fun setupHostSelection(debugStorage: DebugStorage): Map<String, String> {
            // Several defaults share one host, so toMap keeps the last pair for that host in enum
            // order. If both base.api and static.api hold URLs, the shared host maps to
            // static.api's value, since STATIC_CONTENT_API comes after BASE_API. Stored values go
            // in whole, not reduced to a host.
            return ApiName.values()
                .mapNotNull { api ->
                    debugStorage.getOptionalString(api.alias)?.let { api.defaultUrl.toHttpUrl().host to it }
                }
                .toMap()
        }

        /**
         * Builds api T the way the providers above do, for modules outside this class.
         */
        inline fun <reified T : Any> createRetrofit(
            okHttpClient: Lazy<OkHttpClient>,
            moshi: Moshi,
            baseUrlOverride: HttpUrl?
        ): T = createRetrofit(T::class, okHttpClient, moshi, baseUrlOverride)

        /**
         * Builds on a fresh base HttpModule, so a subclass's getBaseUrl() has no effect here. Only
         * baseUrlOverride or the class-switch default decides the URL, and no extra factories are
         * added.
         */
        fun <T : Any> createRetrofit(
            kclass: KClass<T>,
            okHttpClient: Lazy<OkHttpClient>,
            moshi: Moshi,
            baseUrlOverride: HttpUrl?
        ): T = HttpModule().constructUpstreamApi(
            Retrofit.Builder(), kclass,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrlOverride
        )
    }
}
