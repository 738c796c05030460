/*
 * Supplies the access OkHttpClient by passing a base client and a NotificationAuthInterceptor to
 * HttpModule.provideAccessHttpClient. Nothing is cached: every get() pulls fresh values from both
 * dependency factories and calls the module again.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.NotificationAuthInterceptor;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class AccessHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Factory<OkHttpClient> httpClient;

  private final Factory<NotificationAuthInterceptor> notificationAuthInterceptor;

  public AccessHttpClientFactory(HttpModule module, Factory<OkHttpClient> httpClient,
      Factory<NotificationAuthInterceptor> notificationAuthInterceptor) {
    this.module = module;
    this.httpClient = httpClient;
    this.notificationAuthInterceptor = notificationAuthInterceptor;
  }

  public static OkHttpClient provideAccessHttpClient(HttpModule instance,
      OkHttpClient httpClient, NotificationAuthInterceptor notificationAuthInterceptor) {
    // A null result from the module becomes a NullPointerException here rather than reaching the
    // code that asked for the client.
    return Preconditions.checkNotNullFromProvides(instance.provideAccessHttpClient(httpClient, notificationAuthInterceptor));
  }

  @Override
  public OkHttpClient get() {
    return provideAccessHttpClient(this.module, this.httpClient.get(), this.notificationAuthInterceptor.get());
  }
}
