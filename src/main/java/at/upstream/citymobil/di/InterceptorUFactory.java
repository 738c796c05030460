/*
 * Supplies an okhttp3 Interceptor named InterceptorU, made by HttpModule.provideInterceptorU from
 * the Application that the stored factory returns.
 */
package at.upstream.citymobil.di;

import android.app.Application;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.Interceptor;

public final class InterceptorUFactory implements Factory<Interceptor> {
  private final HttpModule module;

  private final Factory<Application> application;

  public InterceptorUFactory(HttpModule module, Factory<Application> application) {
    this.module = module;
    this.application = application;
  }

  public static Interceptor provideInterceptorU(HttpModule instance, Application application) {
    return Preconditions.checkNotNullFromProvides(instance.provideInterceptorU(application));
  }

  @Override
  public Interceptor get() {
    // Each get() reads the Application factory and calls the module again; nothing is cached.
    return provideInterceptorU(this.module, this.application.get());
  }
}
