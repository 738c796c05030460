/*
 * Exposes a ClientIdInterceptor as a plain okhttp3 Interceptor by passing it through
 * HttpModule.provideClientIdInterceptor.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.ClientIdInterceptor;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.Interceptor;

public final class ClientIdInterceptorFactory implements Factory<Interceptor> {
  private final HttpModule module;

  /**
   * Provides the concrete ClientIdInterceptor; the factory's output type is the Interceptor
   * interface, so consumers see it only as that.
   */
  private final Factory<ClientIdInterceptor> clientIdInterceptor;

  public ClientIdInterceptorFactory(HttpModule module, Factory<ClientIdInterceptor> clientIdInterceptor) {
    this.module = module;
    this.clientIdInterceptor = clientIdInterceptor;
  }

  public static Interceptor provideClientIdInterceptor(HttpModule instance,
      ClientIdInterceptor clientIdInterceptor) {
    return Preconditions.checkNotNullFromProvides(instance.provideClientIdInterceptor(clientIdInterceptor));
  }

  @Override
  public Interceptor get() {
    // Each get() asks the dependency factory for the interceptor and calls the module again.
    return provideClientIdInterceptor(this.module, this.clientIdInterceptor.get());
  }
}
