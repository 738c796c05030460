/*
 * Supplies the auth app key String from AppModule.Companion.provideAuthAppKey, with a shared
 * stateless instance in InstanceHolder.
 */
package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppModule_Companion_ProvidesAuthAppKeyFactory implements Factory<String> {
  public static String provideAuthAppKey() {
    // A null key stops injection with a NullPointerException rather than reaching consumers.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAuthAppKey());
  }

  @Override
  public String get() {
    return provideAuthAppKey();
  }

  public static final class InstanceHolder {
    public static final AppModule_Companion_ProvidesAuthAppKeyFactory INSTANCE = new AppModule_Companion_ProvidesAuthAppKeyFactory();

    private InstanceHolder() {
    }
  }
}
