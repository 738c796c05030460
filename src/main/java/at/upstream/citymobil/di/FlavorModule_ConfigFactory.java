/*
 * Supplies the SalsaConfig from FlavorModule.INSTANCE.provideSalsaConfig, with one stateless
 * instance kept in InstanceHolder.
 */
package at.upstream.citymobil.di;

import at.upstream.salsa.models.common.SalsaConfig;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class FlavorModule_ConfigFactory implements Factory<SalsaConfig> {
  public static SalsaConfig provideConfig() {
    // Wraps provideSalsaConfig under the shorter name provideConfig and rejects a null config with
    // a NullPointerException.
    return Preconditions.checkNotNullFromProvides(FlavorModule.INSTANCE.provideSalsaConfig());
  }

  @Override
  public SalsaConfig get() {
    return provideConfig();
  }

  public static final class InstanceHolder {
    public static final FlavorModule_ConfigFactory INSTANCE = new FlavorModule_ConfigFactory();

    private InstanceHolder() {
    }
  }
}
