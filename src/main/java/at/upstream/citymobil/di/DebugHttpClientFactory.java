/*
 * Supplies the debug OkHttpClient by passing DebugStorage, a lazily built HostRedirectInterceptor
 * and four sets of Interceptors to HttpModule.provideDebugHttpClient. The four sets share the type
 * Set<Interceptor>, so only their position tells them apart: app, network, debug, then custom.
 * Each get() reads all six factories in that order and calls the module again.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.api.interceptors.HostRedirectInterceptor;
import at.upstream.citymobil.feature.debug.DebugStorage;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.Set;

import dagger.Lazy;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

public final class DebugHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;

  private final Factory<DebugStorage> debugStorage;

  /**
   * Wrapped in Lazy, so the HostRedirectInterceptor is created only when Lazy.get() is first
   * called, not when this factory runs.
   */
  private final Factory<Lazy<HostRedirectInterceptor>> hostRedirectInterceptor;

  private final Factory<Set<Interceptor>> appInterceptors;

  private final Factory<Set<Interceptor>> nwInterceptors;

  private final Factory<Set<Interceptor>> debugInterceptors;

  private final Factory<Set<Interceptor>> customInterceptors;

  /**
   * The four Set parameters must be passed in this exact order; swapping two still compiles but
   * puts interceptors in the wrong role.
   */
  public DebugHttpClientFactory(HttpModule module, Factory<DebugStorage> debugStorage,
      Factory<Lazy<HostRedirectInterceptor>> hostRedirectInterceptor,
      Factory<Set<Interceptor>> appInterceptors,
      Factory<Set<Interceptor>> nwInterceptors, Factory<Set<Interceptor>> debugInterceptors,
      Factory<Set<Interceptor>> customInterceptors) {
    this.module = module;
    this.debugStorage = debugStorage;
    this.hostRedirectInterceptor = hostRedirectInterceptor;
    this.appInterceptors = appInterceptors;
    this.nwInterceptors = nwInterceptors;
    this.debugInterceptors = debugInterceptors;
    this.customInterceptors = customInterceptors;
  }

  public static OkHttpClient provideDebugHttpClient(HttpModule instance,
      DebugStorage debugStorage, Lazy<HostRedirectInterceptor> hostRedirectInterceptor,
      Set<Interceptor> appInterceptors, Set<Interceptor> nwInterceptors,
      Set<Interceptor> debugInterceptors, Set<Interceptor> customInterceptors) {
    return Preconditions.checkNotNullFromProvides(instance.provideDebugHttpClient(debugStorage, hostRedirectInterceptor, appInterceptors, nwInterceptors, debugInterceptors, customInterceptors));
  }

  @Override
  public OkHttpClient get() {
    return provideDebugHttpClient(this.module, this.debugStorage.get(), this.hostRedirectInterceptor.get(), this.appInterceptors.get(), this.nwInterceptors.get(), this.debugInterceptors.get(), this.customInterceptors.get());
  }
}
