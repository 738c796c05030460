/*
 * Builds the Retrofit APIs, the Room database and two SharedPreferences files used by the salsa
 * code. Each API provider wires the same @Named("salsa") OkHttpClient and Moshi into a fresh
 * Retrofit with Moshi conversion and RxJava 3 call adapters. The providers differ only in base URL
 * and service interface. The API providers are unscoped, so each injection creates a new Retrofit
 * and service proxy. The database and both preference files are singletons.
 */
package di

import android.content.Context
import android.content.SharedPreferences
import androidx.room.Room
import app.auth.AuthApi
import app.auth.AuthConfig
import app.auth.OAuthLogoutApi
import app.converters.MoshiTypeConverters
import app.payment2.PaymentApi
import at.upstream.salsa.api.SalsaApi
import at.upstream.salsa.db.SalsaDatabase
import at.upstream.salsa.models.common.SalsaConfig
import com.squareup.moshi.Moshi
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Named
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.moshi.MoshiConverterFactory

@Module
@InstallIn(SingletonComponent::class)
class NetworkModule {

    /**
     * The base URL comes from SalsaConfig, and Retrofit rejects a base URL whose path does not end
     * in a slash.
     */
    @Provides
    fun provideSalsaApi(@Named("salsa") okHttpClient: OkHttpClient, @Named("salsa") moshi: Moshi, salsaConfig: SalsaConfig): SalsaApi =
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(salsaConfig.salsaBaseUrl)
            .client(okHttpClient)
            .build()
            .create(SalsaApi::class.java)

    @Provides
    fun provideSalsaInvoiceApi(@Named("salsa") okHttpClient: OkHttpClient, @Named("salsa") moshi: Moshi, salsaConfig: SalsaConfig): PaymentApi =
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(salsaConfig.salsaBaseUrl)
            .client(okHttpClient)
            .build()
            .create(PaymentApi::class.java)

    /**
     * Its base URL comes from AuthConfig.baseEndpoint rather than SalsaConfig, unlike the other
     * three APIs.
     */
    @Provides
    fun provideSalsaAuthApi(@Named("salsa") okHttpClient: OkHttpClient, @Named("salsa") moshi: Moshi, authConfig: AuthConfig): OAuthLogoutApi =
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(authConfig.baseEndpoint)
            .client(okHttpClient)
            .build()
            .create(OAuthLogoutApi::class.java)

    /**
     * Returns AuthApi served from the SalsaConfig base URL.
     */
    @Provides
    fun provideSalsaTicketApi(@Named("salsa") okHttpClient: OkHttpClient, @Named("salsa") moshi: Moshi, salsaConfig: SalsaConfig): AuthApi =
        Retrofit.Builder()
            .addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create())
            .baseUrl(salsaConfig.salsaBaseUrl)
            .client(okHttpClient)
            .build()
            .create(AuthApi::class.java)

    /**
     * This is a singleton, so every consumer shares one Room instance over the "salsa" database.
     * fallbackToDestructiveMigration drops and recreates the tables when no migration covers a
     * schema version change, so stored rows are lost.
     */
    @Provides
    @Singleton
    fun provideSalsaDatabase(@ApplicationContext context: Context, converters: MoshiTypeConverters): SalsaDatabase =
        Room.databaseBuilder(context, SalsaDatabase::class.java, "salsa")
            .addTypeConverter(converters)
            .fallbackToDestructiveMigration()
            .build()

    @Provides
    @Singleton
    @Named("salsa")
    fun provideSalsaPreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("salsa", Context.MODE_PRIVATE)

    @Provides
    @Singleton
    @Named("salsa-device")
    fun provideDevicePreferences(@ApplicationContext context: Context): SharedPreferences =
        context.getSharedPreferences("salsa-device", Context.MODE_PRIVATE)
}
