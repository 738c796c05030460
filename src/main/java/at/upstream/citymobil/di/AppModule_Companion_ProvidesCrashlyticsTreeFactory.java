/*
 * Supplies a Timber.Tree from AppModule.Companion.provideCrashlyticsTree. With no inputs the
 * factory is stateless, and one copy lives in InstanceHolder.
 */
package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import timber.log.Timber;

public final class AppModule_Companion_ProvidesCrashlyticsTreeFactory implements Factory<Timber.Tree> {
  public static Timber.Tree provideCrashlyticsTree() {
    // A fresh call to the companion is made on each get(), and a null tree is rejected.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideCrashlyticsTree());
  }

  @Override
  public Timber.Tree get() {
    return provideCrashlyticsTree();
  }

  public static final class InstanceHolder {
    public static final AppModule_Companion_ProvidesCrashlyticsTreeFactory INSTANCE = new AppModule_Companion_ProvidesCrashlyticsTreeFactory();

    private InstanceHolder() {
    }
  }
}
