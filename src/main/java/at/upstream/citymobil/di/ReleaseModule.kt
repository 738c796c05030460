/*
 * Creates a new CrashlyticsLoggingInterceptor on each call and returns it as an OkHttp
 * Interceptor.
 */
package at.upstream.citymobil.di

import at.upstream.citymobil.api.interceptors.CrashlyticsLoggingInterceptor
import okhttp3.Interceptor

public abstract class ReleaseModule {

	public companion object {

		public fun provideInterceptor(): Interceptor {
			return CrashlyticsLoggingInterceptor()
		}
	}
}
