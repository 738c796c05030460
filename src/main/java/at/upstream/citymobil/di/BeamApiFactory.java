/*
 * Supplies BeamApi through HttpModule.provideBeamApi from a Supplier of OkHttpClient, Moshi and an
 * HttpUrl, all three read from their factories each time get() runs.
 */
package at.upstream.citymobil.di;

import api.BeamApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import supply.Supplier;

public final class BeamApiFactory implements Factory<BeamApi> {
  private final HttpModule module;

  private final Factory<Supplier<OkHttpClient>> httpClient;

  private final Factory<Moshi> moshi;

  private final Factory<HttpUrl> httpUrl;

  public BeamApiFactory(HttpModule module, Factory<Supplier<OkHttpClient>> httpClient,
      Factory<Moshi> moshi, Factory<HttpUrl> httpUrl) {
    this.module = module;
    this.httpClient = httpClient;
    this.moshi = moshi;
    this.httpUrl = httpUrl;
  }

  /**
   * The same Supplier, Moshi and HttpUrl trio also feeds ApiClientFactory, PlansServiceFactory,
   * StaticContentApiFactory and TermsApiFactory; only the module method called differs.
   */
  public static BeamApi provideBeamApi(HttpModule instance, Supplier<OkHttpClient> httpClient,
      Moshi moshi, HttpUrl httpUrl) {
    return Preconditions.checkNotNullFromProvides(instance.provideBeamApi(httpClient, moshi, httpUrl));
  }

  @Override
  public BeamApi get() {
    return provideBeamApi(this.module, this.httpClient.get(), this.moshi.get(), this.httpUrl.get());
  }
}
