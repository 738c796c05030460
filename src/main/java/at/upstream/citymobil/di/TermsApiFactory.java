/*
 * Supplies TermsApi through HttpModule.provideTermsApi from a Supplier of OkHttpClient, a Moshi
 * instance and an HttpUrl, all resolved again on every get().
 */
package at.upstream.citymobil.di;

import api.TermsApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import supply.Supplier;

public final class TermsApiFactory implements Factory<TermsApi> {
  private final HttpModule module;

  /**
   * The Supplier is forwarded uncalled, so this factory never itself obtains an OkHttpClient.
   */
  private final Factory<Supplier<OkHttpClient>> httpClient;

  private final Factory<Moshi> moshi;

  private final Factory<HttpUrl> httpUrl;

  public TermsApiFactory(HttpModule module, Factory<Supplier<OkHttpClient>> httpClient,
      Factory<Moshi> moshi, Factory<HttpUrl> httpUrl) {
    this.module = module;
    this.httpClient = httpClient;
    this.moshi = moshi;
    this.httpUrl = httpUrl;
  }

  public static TermsApi provideTermsApi(HttpModule instance, Supplier<OkHttpClient> httpClient,
      Moshi moshi, HttpUrl httpUrl) {
    return Preconditions.checkNotNullFromProvides(instance.provideTermsApi(httpClient, moshi, httpUrl));
  }

  @Override
  public TermsApi get() {
    // Passes the module first, then the client Supplier, Moshi and URL, matching the parameter
    // order of provideTermsApi.
    return provideTermsApi(this.module, this.httpClient.get(), this.moshi.get(), this.httpUrl.get());
  }
}
