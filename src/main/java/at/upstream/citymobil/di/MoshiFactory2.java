/*
 * Supplies the Moshi instance from HttpModule.provideMoshi; the module is its only state, and no
 * other input is needed.
 */
package at.upstream.citymobil.di;

import com.squareup.moshi.Moshi;

import dagger.internal.Preconditions;

import dagger.internal.Factory;
public final class MoshiFactory2 implements Factory<Moshi> {
  private final HttpModule module;

  public MoshiFactory2(HttpModule module) {
    this.module = module;
  }

  public static Moshi provideMoshi(HttpModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideMoshi());
  }

  @Override
  public Moshi get() {
    // Makes a new module call per get(); this class does no caching.
    return provideMoshi(this.module);
  }
}
