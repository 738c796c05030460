/*
 * Supplies the app version code as an Integer from AppModule.Companion.provideVersionCode.
 */
package at.upstream.citymobil.di;

import dagger.internal.Factory;

public final class AppModule_Companion_ProvideVersionCodeFactory implements Factory<Integer> {
  public static int provideVersionCode() {
    // Returns a primitive int, so no null check applies; get() boxes it into an Integer.
    return AppModule.Companion.provideVersionCode();
  }

  @Override
  public Integer get() {
    return provideVersionCode();
  }

  public static final class InstanceHolder {
    public static final AppModule_Companion_ProvideVersionCodeFactory INSTANCE = new AppModule_Companion_ProvideVersionCodeFactory();

    private InstanceHolder() {
    }
  }
}
