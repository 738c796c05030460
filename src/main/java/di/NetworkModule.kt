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
import okhttp3.OkHttpClient
import qh.g_2
import retrofit2.s_2
import network.moshi.a_2

/**
 * SalsaApi, PaymentApi and AuthApi share the Salsa base URL, client and converter setup. Each call
 * builds a separate instance.
 */
class NetworkModule {

    fun provideSalsaApi(okHttpClient: OkHttpClient, moshi: Moshi, salsaConfig: SalsaConfig): SalsaApi =
        s_2.b_2()
            .b(a_2.f(moshi))
            .a(g_2.d())
            .c(salsaConfig.salsaBaseUrl)
            .g(okHttpClient)
            .e()
            .b(SalsaApi::class.java)

    fun provideSalsaInvoiceApi(okHttpClient: OkHttpClient, moshi: Moshi, salsaConfig: SalsaConfig): PaymentApi =
        s_2.b_2()
            .b(a_2.f(moshi))
            .a(g_2.d())
            .c(salsaConfig.salsaBaseUrl)
            .g(okHttpClient)
            .e()
            .b(PaymentApi::class.java)

    fun provideSalsaAuthApi(okHttpClient: OkHttpClient, moshi: Moshi, authConfig: AuthConfig): OAuthLogoutApi =
        s_2.b_2()
            .b(a_2.f(moshi))
            .a(g_2.d())
            .c(authConfig.clientId)
            .g(okHttpClient)
            .e()
            .b(OAuthLogoutApi::class.java)

    fun provideSalsaTicketApi(okHttpClient: OkHttpClient, moshi: Moshi, salsaConfig: SalsaConfig): AuthApi =
        s_2.b_2()
            .b(a_2.f(moshi))
            .a(g_2.d())
            .c(salsaConfig.salsaBaseUrl)
            .g(okHttpClient)
            .e()
            .b(AuthApi::class.java)

    /**
     * If the schema changes without a migration, the database is dropped and recreated, so stored
     * data is lost on that upgrade.
     */
    fun provideSalsaDatabase(context: Context, converters: MoshiTypeConverters): SalsaDatabase =
        Room.databaseBuilder(context, SalsaDatabase::class.java, "salsa")
            .addTypeConverter(converters)
            .fallbackToDestructiveMigration()
            .build()

    /**
     * The two preference files need distinct names; using one name for both would merge their
     * keys.
     */
    fun provideSalsaPreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("salsa", Context.MODE_PRIVATE)

    fun provideDevicePreferences(context: Context): SharedPreferences =
        context.getSharedPreferences("salsa-device", Context.MODE_PRIVATE)
}
