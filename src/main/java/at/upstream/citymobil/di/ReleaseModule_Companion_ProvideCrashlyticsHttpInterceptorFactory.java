/*
 * Supplies an okhttp3 Interceptor from ReleaseModule.Companion.provideCrashlyticsHttpInterceptor.
 * It takes no inputs, so one stateless factory is kept in InstanceHolder.
 */
package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import okhttp3.Interceptor;

public final class ReleaseModule_Companion_ProvideCrashlyticsHttpInterceptorFactory implements Factory<Interceptor> {
  public static Interceptor provideCrashlyticsHttpInterceptor() {
    // Returned as the Interceptor interface; a null from the companion method throws a
    // NullPointerException.
    return Preconditions.checkNotNullFromProvides(ReleaseModule.Companion.provideCrashlyticsHttpInterceptor());
  }

  @Override
  public Interceptor get() {
    return provideCrashlyticsHttpInterceptor();
  }

  public static final class InstanceHolder {
    public static final ReleaseModule_Companion_ProvideCrashlyticsHttpInterceptorFactory INSTANCE = new ReleaseModule_Companion_ProvideCrashlyticsHttpInterceptorFactory();

    private InstanceHolder() {
    }
  }
}
