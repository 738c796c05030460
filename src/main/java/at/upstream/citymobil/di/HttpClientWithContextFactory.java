/*
 * Supplies an OkHttpClient derived from a base client and an Android Context via
 * HttpModule.provideOkHttpClientWithContext, rebuilding it from both factories on every get().
 */
package at.upstream.citymobil.di;

import android.content.Context;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.OkHttpClient;

public final class HttpClientWithContextFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Factory<OkHttpClient> httpClient;

  /**
   * A plain Context, unlike the Application taken by other factories here; which Context is bound
   * is decided where this factory is created.
   */
  private final Factory<Context> context;

  public HttpClientWithContextFactory(HttpModule module, Factory<OkHttpClient> httpClient,
      Factory<Context> context) {
    this.module = module;
    this.httpClient = httpClient;
    this.context = context;
  }

  public static OkHttpClient provideOkHttpClientWithContext(HttpModule instance,
      OkHttpClient httpClient, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideOkHttpClientWithContext(httpClient, context));
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClientWithContext(this.module, this.httpClient.get(), this.context.get());
  }
}
