/*
 * Supplies ServicePlansApi through HttpModule.providePlansService from a Supplier of OkHttpClient,
 * a Moshi instance and an HttpUrl. get() fetches all three from their factories, in parameter
 * order, on each call.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.feature.service.sub.plans.ServicePlansApi;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import supply.Supplier;

public final class PlansServiceFactory implements Factory<ServicePlansApi> {
  private final HttpModule module;

  /**
   * Passed to the module as a Supplier without being invoked here, so getting the OkHttpClient is
   * left to the code that receives it.
   */
  private final Factory<Supplier<OkHttpClient>> httpClient;

  private final Factory<Moshi> moshi;

  private final Factory<HttpUrl> httpUrl;

  public PlansServiceFactory(HttpModule module, Factory<Supplier<OkHttpClient>> httpClient,
      Factory<Moshi> moshi, Factory<HttpUrl> httpUrl) {
    this.module = module;
    this.httpClient = httpClient;
    this.moshi = moshi;
    this.httpUrl = httpUrl;
  }

  public static ServicePlansApi providePlansService(HttpModule instance,
      Supplier<OkHttpClient> httpClient, Moshi moshi, HttpUrl httpUrl) {
    return Preconditions.checkNotNullFromProvides(instance.providePlansService(httpClient, moshi, httpUrl));
  }

  @Override
  public ServicePlansApi get() {
    return providePlansService(this.module, this.httpClient.get(), this.moshi.get(), this.httpUrl.get());
  }
}
