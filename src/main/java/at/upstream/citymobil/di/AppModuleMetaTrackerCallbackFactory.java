/*
 * Supplies a no-argument Kotlin callback returning Unit, made by
 * AppModule.Companion.provideMetaTrackerCallback from a dagger Lazy of MetaTracker.
 */
package at.upstream.citymobil.di;

import at.upstream.citymobil.feature.analytics.MetaTracker;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import dagger.Lazy;

public final class AppModuleMetaTrackerCallbackFactory implements Factory<Function0<Unit>> {
  /**
   * Wrapped in Lazy, so getting the callback does not itself create a MetaTracker; the tracker is
   * built only when Lazy.get() is first called.
   */
  private final Factory<Lazy<MetaTracker>> metaTracker;

  public AppModuleMetaTrackerCallbackFactory(Factory<Lazy<MetaTracker>> metaTracker) {
    this.metaTracker = metaTracker;
  }

  public static Function0<Unit> provideMetaTrackerCallback(Lazy<MetaTracker> metaTracker) {
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideMetaTrackerCallback(metaTracker));
  }

  @Override
  public Function0<Unit> get() {
    return provideMetaTrackerCallback(this.metaTracker.get());
  }
}
