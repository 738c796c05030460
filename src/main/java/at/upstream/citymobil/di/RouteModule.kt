/*
 * Hilt module that provides one RouteApi for the app. It builds the RouteApi through a fresh
 * HttpModule, using the shared Moshi, the OkHttp client and an optional base URL.
 */
package at.upstream.citymobil.di

import at.upstream.route.api.RouteApi
import com.squareup.moshi.Moshi
import dagger.Lazy
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import okhttp3.HttpUrl
import okhttp3.OkHttpClient

@Module
@InstallIn(SingletonComponent::class)
public object RouteModule {

	/**
	 * Lazy puts off creating the client until the route API asks for it. A null baseUrlOverride is
	 * passed on as is.
	 */
	@Provides
	@Singleton
	public fun provideRouteApi(

	 moshi: Moshi,

	 okHttpClient: Lazy<OkHttpClient>,

	 baseUrlOverride: HttpUrl?

	): RouteApi = HttpModule().provideRouteApi(okHttpClient, moshi, baseUrlOverride)
}
