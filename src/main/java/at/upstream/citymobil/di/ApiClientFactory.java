/*
 * Supplies the PushNotificationApi from HttpModule.provideApiClient, given a Supplier of
 * OkHttpClient, a Moshi instance and an HttpUrl. get() resolves the three dependencies on every
 * call and hands them to the module, so a new API object is built each time.
 */
package at.upstream.citymobil.di;

import api.PushNotificationApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import supply.Supplier;

public final class ApiClientFactory implements Factory<PushNotificationApi> {
  private final HttpModule module;

  /**
   * Yields a Supplier<OkHttpClient>, which is passed to the module as is, without being called
   * here.
   */
  private final Factory<Supplier<OkHttpClient>> httpClient;

  private final Factory<Moshi> moshi;

  private final Factory<HttpUrl> httpUrl;

  public ApiClientFactory(HttpModule module, Factory<Supplier<OkHttpClient>> httpClient,
      Factory<Moshi> moshi, Factory<HttpUrl> httpUrl) {
    this.module = module;
    this.httpClient = httpClient;
    this.moshi = moshi;
    this.httpUrl = httpUrl;
  }

  public static PushNotificationApi provideApiClient(HttpModule instance,
      Supplier<OkHttpClient> httpClient, Moshi moshi, HttpUrl httpUrl) {
    return Preconditions.checkNotNullFromProvides(instance.provideApiClient(httpClient, moshi, httpUrl));
  }

  @Override
  public PushNotificationApi get() {
    return provideApiClient(this.module, this.httpClient.get(), this.moshi.get(), this.httpUrl.get());
  }
}
