/*
 * Supplies an OkHttpClient with an ApiKeyInterceptor by passing a base client and the interceptor
 * to HttpModule.provideOkHttpClientWithApiKey. Both dependencies are resolved from their factories
 * on every get(), base client first.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.ApiKeyInterceptor;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class HttpClientWithApiKeyFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  /**
   * Yields the base client that the module starts from; this factory neither reads nor changes it
   * itself.
   */
  private final Factory<OkHttpClient> httpClient;

  private final Factory<ApiKeyInterceptor> apiKeyInterceptor;

  public HttpClientWithApiKeyFactory(HttpModule module, Factory<OkHttpClient> httpClient,
      Factory<ApiKeyInterceptor> apiKeyInterceptor) {
    this.module = module;
    this.httpClient = httpClient;
    this.apiKeyInterceptor = apiKeyInterceptor;
  }

  public static OkHttpClient provideOkHttpClientWithApiKey(HttpModule instance,
      OkHttpClient httpClient, ApiKeyInterceptor apiKeyInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientWithApiKey(httpClient, apiKeyInterceptor));
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClientWithApiKey(this.module, this.httpClient.get(), this.apiKeyInterceptor.get());
  }
}
