/*
 * Supplies RouteApi through RouteModule.INSTANCE.provideRouteApi, reading Moshi, a Supplier of
 * OkHttpClient and an HttpUrl from their factories on each get().
 */
package at.upstream.citymobil.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;

import route.RouteApi;

import supply.Supplier;

public final class RouteServiceFactory implements Factory<RouteApi> {
  private final Factory<Moshi> moshi;

  private final Factory<Supplier<OkHttpClient>> httpClient;

  private final Factory<HttpUrl> httpUrl;

  /**
   * Unlike the HttpModule factories, it holds no module instance and takes Moshi first, then the
   * client Supplier, then the URL; callers must keep that order.
   */
  public RouteServiceFactory(Factory<Moshi> moshi, Factory<Supplier<OkHttpClient>> httpClient,
      Factory<HttpUrl> httpUrl) {
    this.moshi = moshi;
    this.httpClient = httpClient;
    this.httpUrl = httpUrl;
  }

  public static RouteApi provideRouteApi(Moshi moshi, Supplier<OkHttpClient> httpClient, HttpUrl httpUrl) {
    return Preconditions.checkNotNullFromProvides(RouteModule.INSTANCE.provideRouteApi(moshi, httpClient, httpUrl));
  }

  @Override
  public RouteApi get() {
    return provideRouteApi(this.moshi.get(), this.httpClient.get(), this.httpUrl.get());
  }
}
