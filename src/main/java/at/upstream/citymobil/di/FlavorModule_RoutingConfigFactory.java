/*
 * Supplies RoutingConfig from FlavorModule.INSTANCE.provideTransportModes. The factory takes no
 * inputs, and one shared instance lives in InstanceHolder.
 */
package at.upstream.citymobil.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import routing.RoutingConfig;

public final class FlavorModule_RoutingConfigFactory implements Factory<RoutingConfig> {
  public static RoutingConfig provideRoutingConfig() {
    // The module method provideTransportModes has to return a RoutingConfig; null is rejected
    // here.
    return Preconditions.checkNotNullFromProvides(FlavorModule.INSTANCE.provideTransportModes());
  }

  @Override
  public RoutingConfig get() {
    return provideRoutingConfig();
  }

  public static final class InstanceHolder {
    public static final FlavorModule_RoutingConfigFactory INSTANCE = new FlavorModule_RoutingConfigFactory();

    private InstanceHolder() {
    }
  }
}
