/*
 * Supplies the token-authenticated OkHttpClient by passing a base client, an
 * AccessTokenInterceptor and a TokenAuthenticator to HttpModule.provideAccessTokenClient. The
 * constructor stores the three dependency factories, and each get() reads them in the order of the
 * module's parameters, so every call builds a new client from whatever those factories return.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.AccessTokenInterceptor;
import at.upstream.citymobil.api.interceptors.TokenAuthenticator;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class AccessTokenHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Factory<OkHttpClient> httpClient;

  private final Factory<AccessTokenInterceptor> accessTokenInterceptor;

  private final Factory<TokenAuthenticator> tokenAuthenticator;

  public AccessTokenHttpClientFactory(HttpModule module, Factory<OkHttpClient> httpClient,
      Factory<AccessTokenInterceptor> accessTokenInterceptor,
      Factory<TokenAuthenticator> tokenAuthenticator) {
    this.module = module;
    this.httpClient = httpClient;
    this.accessTokenInterceptor = accessTokenInterceptor;
    this.tokenAuthenticator = tokenAuthenticator;
  }

  /**
   * Usable without a factory instance when all three inputs are already at hand; a null from the
   * module is rejected with a NullPointerException.
   */
  public static OkHttpClient provideAccessTokenClient(HttpModule instance,
      OkHttpClient httpClient, AccessTokenInterceptor accessTokenInterceptor,
      TokenAuthenticator tokenAuthenticator) {
    return Preconditions.checkNotNullFromProvides(instance.provideAccessTokenClient(httpClient, accessTokenInterceptor, tokenAuthenticator));
  }

  @Override
  public OkHttpClient get() {
    return provideAccessTokenClient(this.module, this.httpClient.get(), this.accessTokenInterceptor.get(), this.tokenAuthenticator.get());
  }
}
