package at.upstream.citymobil.di

import com.squareup.moshi.Moshi
import dagger.Lazy
import okhttp3.HttpUrl
import okhttp3.OkHttpClient
import route.RouteApi

public object RouteModule {

	/**
	 * The Lazy client and the nullable base URL override pass to HttpModule unchanged.
	 */
	public fun provideRouteApi(

	 moshi: Moshi,

	 okHttpClient: Lazy<OkHttpClient>,

	 baseUrlOverride: HttpUrl?

	): RouteApi = HttpModule.provideRetrofitApi(moshi, okHttpClient, baseUrlOverride)
}
