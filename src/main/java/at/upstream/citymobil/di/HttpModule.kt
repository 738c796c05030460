package at.upstream.citymobil.di

import android.app.Application
import android.os.Looper
import app.core.common.api.BeamApi
import app.core.common.api.CampaignApi
import app.core.common.api.GoogleApi
import app.core.common.api.LocationApi
import app.core.common.api.NotificationApi
import app.core.common.api.PaymentApi
import app.core.common.api.RouteApi2
import app.core.common.api.SalsaApi
import app.core.common.api.StaticContentApi
import app.core.common.api.TicketApi
import app.core.common.api.converter.MoshiAdapterFactory
import app.core.common.api.interceptor.AccessTokenAuthenticator
import app.core.common.api.interceptor.ApplicationHeadersInterceptor
import app.core.common.api.interceptor.HostSelectionInterceptor
import app.core.common.api.interceptor.NotificationInterceptor
import app.core.common.api.interceptor.ResponseValidationInterceptor
import app.core.common.json.EnumAdapterFactory
import app.core.common.util.ClientFactory
import app.core.common.util.JsonObjectAdapter
import app.core.common.util.ParsingAdapterFactory
import at.upstream.api.adapter.LocalDateAdapter
import at.upstream.api.adapter.LocalDateTimeAdapter
import at.upstream.api.adapter.OffsetDateTimeAdapter
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.api.model.salsa.configurator.ValidityDuration
import at.upstream.citymobil.api.UpstreamAuthApi
import at.upstream.citymobil.api.error.RxErrorHandlingCallAdapterFactory
import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor
import at.upstream.citymobil.api.interceptors.ClientIdInterceptor
import at.upstream.citymobil.api.interceptors.NetworkQualityInterceptor
import at.upstream.citymobil.api.interceptors.UserAgentInterceptor
import at.upstream.citymobil.api.model.campaign.FormField
import at.upstream.citymobil.api.model.location.Block
import at.upstream.citymobil.api.model.location.Modality
import at.upstream.citymobil.feature.debug.DebugStorage
import at.upstream.route.api.model.Leg
import com.google.gson.JsonObject
import com.squareup.moshi.Moshi
import com.squareup.moshi.adapters.EnumJsonAdapter
import com.squareup.moshi.adapters.PolymorphicJsonAdapterFactory
import com.squareup.moshi.adapters.Rfc3339DateJsonAdapter
import dagger.Lazy
import javax.inject.Provider
import kotlin.reflect.KClass
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import retrofit2.CallAdapter
import retrofit2.Converter
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory
import timber.log.Timber
import java.util.Date
import java.util.concurrent.TimeUnit

open class HttpModule {

    /**
     * Moshi checks adapters in the order added, so ParsingAdapterFactory gets the first look at
     * every type. Each polymorphic factory reads the "type" field to pick the subtype. It has no
     * default, so an unlisted label fails parsing. The enums below map unknown values to a
     * fallback constant instead of failing.
     */
    fun provideMoshi(): Moshi = Moshi.Builder()
        .add(ParsingAdapterFactory())
        .add(Date::class.java, Rfc3339DateJsonAdapter().nullSafe())
        .add(LocalDateAdapter())
        .add(LocalDateTimeAdapter())
        .add(OffsetDateTimeAdapter())
        .add(JsonObject::class.java, JsonObjectAdapter())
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
            EnumAdapterFactory.of(Modality::class.java).withDefaultValue(Modality.unknown).nullSafe()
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
        // Null means no override, so each api keeps the URL chosen in constructUpstreamApi. A
        // subclass can return a URL to point every api at one host.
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
    ): RouteApi2 {
        // RouteApi2 alone gets this call adapter factory, and it is tried before the RxJava2 one.
        return constructUpstreamApi(
            Retrofit.Builder(), RouteApi2::class,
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

    fun provideBeamApi(
        okHttpClient: Lazy<OkHttpClient>,
        moshi: Moshi,
        baseUrl: HttpUrl?
    ): BeamApi {
        // The extra Moshi-based factory is tried before the standard Moshi converter for this api
        // only.
        return constructUpstreamApi(
            Retrofit.Builder(), BeamApi::class,
            listOf(MoshiAdapterFactory(moshi)),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

    fun provideNotificationApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): NotificationApi {
        return constructUpstreamApi(
            Retrofit.Builder(), NotificationApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl
        )
    }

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

    fun provideGoogleApi(
        okHttpClient: Lazy<OkHttpClient>, moshi: Moshi,
        baseUrl: HttpUrl?
    ): GoogleApi {

        // With no override, this api goes to the googleapis.com host instead of the backend URL
        // from constructUpstreamApi.
        return constructUpstreamApi(
            Retrofit.Builder(), GoogleApi::class,
            emptyList<Converter.Factory>(),
            emptyList<CallAdapter.Factory>(),
            okHttpClient,
            moshi,
            baseUrl ?: "https://www.googleapis.com".toHttpUrl()
        )
    }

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


    fun provideOkHttpClient(
        application: Application,
        debugStorage: DebugStorage,
        hostSelectionInterceptor: Provider<HostSelectionInterceptor>,
        networkQualityInterceptor: Provider<NetworkQualityInterceptor>,
        clientIdInterceptor: Provider<ClientIdInterceptor>
    ): OkHttpClient {
        val context = application.applicationContext

        // Only logs a message; the client is still built on whatever thread calls this.
        if (Looper.getMainLooper().isCurrentThread) {
            Timber.b("Initializing OkHttp on main thread")
        }

        // Application interceptors run in the order added, first added outermost. The client-id
        // interceptor is a network interceptor, so it runs once per network request, including
        // redirects and retries.
        val builder = OkHttpClient.Builder()
            .addInterceptor(UserAgentInterceptor(context))
            .addInterceptor(ApplicationHeadersInterceptor(context))
            .addNetworkInterceptor(clientIdInterceptor.get())
            .connectTimeout(45, TimeUnit.SECONDS)
            .readTimeout(45, TimeUnit.SECONDS)
            .writeTimeout(45, TimeUnit.SECONDS)
            .addInterceptor(ResponseValidationInterceptor())

        return builder.build()
    }

    fun addNotificationInterceptor(
        baseClient: OkHttpClient,
        notificationInterceptor: NotificationInterceptor
    ): OkHttpClient {
        // newBuilder keeps the base client's settings and interceptors. The notification
        // interceptor is appended, so it runs innermost among the application interceptors.
        return baseClient.newBuilder()
            .addInterceptor(notificationInterceptor)
            .build()
    }

    fun addAccessTokenInterceptor(
        okHttpClient: OkHttpClient,
        accessTokenInterceptor: AccessTokenInterceptor,
        accessTokenAuthenticator: AccessTokenAuthenticator
    ): OkHttpClient {
        // Index 1 puts the token interceptor right after UserAgentInterceptor and ahead of the
        // other application interceptors. The list must already hold at least one entry, or add(1,
        // …) throws IndexOutOfBoundsException. The authenticator is OkHttp's hook for 401
        // responses.
        return okHttpClient.newBuilder()
            .apply { interceptors().add(1, accessTokenInterceptor) }
            .authenticator(accessTokenAuthenticator)
            .build()
    }

    private fun <T : Any> constructUpstreamApi(
        builder: Retrofit.Builder,
        kclass: KClass<T>,
        converterFactories: List<Converter.Factory>,
        callAdapterFactories: List<CallAdapter.Factory>,
        client: Lazy<OkHttpClient>,
        moshi: Moshi,
        overrideBaseUrl: HttpUrl?
    ): T {
        // Types not listed here get the last branch's URL. PaymentApi is the only entry with a
        // path, and Retrofit requires that path to end in "/".
        val (apiName, baseUrl) = when (kclass) {
            BeamApi::class -> ApiName.BEAM_API to "https://backend.example/"
            PaymentApi::class -> ApiName.PAYMENT_API to "https://backend.example/beam/"
            NotificationApi::class -> ApiName.NOTIFICATION_API to "https://backend.example/"
            StaticContentApi::class -> ApiName.STATIC_CONTENT_API to "https://backend.example/"
            else -> ApiName.BASE_API to "https://backend.example/"
        }

        // Retrofit tries converter and call adapter factories in the order they were added. The
        // caller's factories are added first so they get the first chance at a type. The general
        // Moshi converter and RxJava2 factory come last as the fallback.
        return with(builder) {
            converterFactories.forEach { addConverterFactory(it) }
            callAdapterFactories.forEach { addCallAdapterFactory(it) }

            addConverterFactory(MoshiConverterFactory.create(moshi))
                .addCallAdapterFactory(RxJava2CallAdapterFactory.d())
                .baseUrl(overrideBaseUrl ?: baseUrl.toHttpUrl())
                .callFactory(ClientFactory(client))
            (build().create(kclass.java))
        }
    }

    /**
     * alias is the key read from DebugStorage. defaultUrl is used when nothing is stored under
     * that key.
     */
    enum class ApiName(val alias: String, val defaultUrl: String) {
        BASE_API("base.api", "https://backend.example/"),
        BEAM_API("beam.api", "https://backend.example/"),
        PAYMENT_API("payment.api", "https://backend.example/"),
        SALSA_API("salsa.api", "https://backend.example/"),
        NOTIFICATION_API("notification.api", "https://backend.example/"),
        STATIC_CONTENT_API("static.api", "https://backend.example/"),
    }

    companion object {
        /**
         * Every ApiName appears in the result, with its stored URL or its defaultUrl. These
         * defaults are separate from the URLs in constructUpstreamApi. For example, PAYMENT_API
         * defaults here without the "beam/" path.
         */
        fun getDebugUrls(debugStorage: DebugStorage): Map<String, String> {
            return ApiName.values()
                .map { it.alias to (debugStorage.getUrl(it.alias) ?: it.defaultUrl) }
                .toMap()
        }
    }
}
