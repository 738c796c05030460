package app.location.di;

import app.location2.LocationProvider;

import at.upstream.common.data.GoogleLocationDataSource;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class LocationServiceFactory implements Factory<LocationProvider> {

  /**
   * Wraps the module's GoogleLocationDataSource-backed repository as the LocationProvider binding;
   * a null result from the module throws instead of being injected.
   */
  public static LocationProvider provideLocationService(LocationProviderModule instance,
      GoogleLocationDataSource locationDataSource) {
    return Preconditions.checkNotNullFromProvides(instance.provideLocationRepository(locationDataSource));
  }
}
