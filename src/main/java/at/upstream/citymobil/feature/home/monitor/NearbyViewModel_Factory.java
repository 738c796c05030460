/*
 * Dagger Factory for NearbyViewModel with no dependencies: get() delegates to newInstance, so
 * every call builds a fresh NearbyViewModel; InstanceHolder keeps one shared factory.
 */
package at.upstream.citymobil.feature.home.monitor;

import dagger.internal.Factory;

public final class NearbyViewModel_Factory implements Factory<NearbyViewModel> {
  @Override
  public NearbyViewModel get() {
    return newInstance();
  }

  public static NearbyViewModel newInstance() {
    return new NearbyViewModel();
  }

  public static final class InstanceHolder {
    public static final NearbyViewModel_Factory INSTANCE = new NearbyViewModel_Factory();

    private InstanceHolder() {
    }
  }
}
