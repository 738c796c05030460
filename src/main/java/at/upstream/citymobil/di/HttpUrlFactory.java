/*
 * Supplies the HttpUrl returned by HttpModule.provideHttpUrl, which receives another HttpUrl from
 * the stored factory on every get().
 */
package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.HttpUrl;

public final class HttpUrlFactory implements Factory<HttpUrl> {
  private final HttpModule module;

  /**
   * Passed to the module unchanged; any change to the URL happens inside provideHttpUrl.
   */
  private final Factory<HttpUrl> httpUrl;

  public HttpUrlFactory(HttpModule module, Factory<HttpUrl> httpUrl) {
    this.module = module;
    this.httpUrl = httpUrl;
  }

  public static HttpUrl provideHttpUrl(HttpModule instance, HttpUrl httpUrl) {
    return Preconditions.checkNotNullFromProvides(instance.provideHttpUrl(httpUrl));
  }

  @Override
  public HttpUrl get() {
    return provideHttpUrl(this.module, this.httpUrl.get());
  }
}
