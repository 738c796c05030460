/*
 * Supplies StaticContentApi from HttpModule.provideStaticContentApi, given a Supplier of
 * OkHttpClient, Moshi and an HttpUrl. The factory stores the module and three dependency
 * factories, and on each get() it resolves them in parameter order before calling the module.
 */
package at.upstream.citymobil.di;

import api.StaticContentApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import supply.Supplier;

public final class StaticContentApiFactory implements Factory<StaticContentApi> {
  private final HttpModule module;

  private final Factory<Supplier<OkHttpClient>> httpClient;

  private final Factory<Moshi> moshi;

  private final Factory<HttpUrl> httpUrl;

  public StaticContentApiFactory(HttpModule module, Factory<Supplier<OkHttpClient>> httpClient,
      Factory<Moshi> moshi, Factory<HttpUrl> httpUrl) {
    this.module = module;
    this.httpClient = httpClient;
    this.moshi = moshi;
    this.httpUrl = httpUrl;
  }

  public static StaticContentApi provideStaticContentApi(HttpModule instance,
      Supplier<OkHttpClient> httpClient, Moshi moshi, HttpUrl httpUrl) {
    // A null API object from the module is turned into a NullPointerException here.
    return Preconditions.checkNotNullFromProvides(instance.provideStaticContentApi(httpClient, moshi, httpUrl));
  }

  @Override
  public StaticContentApi get() {
    return provideStaticContentApi(this.module, this.httpClient.get(), this.moshi.get(), this.httpUrl.get());
  }
}
