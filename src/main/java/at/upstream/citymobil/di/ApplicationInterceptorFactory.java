/*
 * Supplies an OkHttp Interceptor made by HttpModule.provideApplicationInterceptor from the Android
 * Application, which the stored factory returns on each get().
 */
package at.upstream.citymobil.di;

import android.app.Application;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.Interceptor;

public final class ApplicationInterceptorFactory implements Factory<Interceptor> {
  private final HttpModule module;

  private final Factory<Application> application;

  public ApplicationInterceptorFactory(HttpModule module, Factory<Application> application) {
    this.module = module;
    this.application = application;
  }

  public static Interceptor provideApplicationInterceptor(HttpModule instance,
      Application application) {
    // The module method receives the Application; this factory only forwards it and checks the
    // Interceptor it gets back for null.
    return Preconditions.checkNotNullFromProvides(instance.provideApplicationInterceptor(application));
  }

  @Override
  public Interceptor get() {
    return provideApplicationInterceptor(this.module, this.application.get());
  }
}
