/*
 * Supplies the Analytics logger from AppModule.Companion.provideAnalyticsLogger, an input-free
 * provider whose stateless factory is shared through InstanceHolder.INSTANCE.
 */
package at.upstream.citymobil.di;

import at.upstream.core.common.Analytics;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppModule_Companion_ProvidesAnalyticsLoggerFactory implements Factory<Analytics> {
  /**
   * Each call invokes the companion method again; this class adds no caching, only the null check.
   */
  public static Analytics provideAnalyticsLogger() {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAnalyticsLogger());
  }

  @Override
  public Analytics get() {
    return provideAnalyticsLogger();
  }

  public static final class InstanceHolder {
    public static final AppModule_Companion_ProvidesAnalyticsLoggerFactory INSTANCE = new AppModule_Companion_ProvidesAnalyticsLoggerFactory();

    private InstanceHolder() {
    }
  }
}
