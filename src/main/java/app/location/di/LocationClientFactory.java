package app.location.di;

import android.content.Context;

import com.google.android.gms.location.FusedLocationProviderClient;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

/**
 * Static Dagger provider that asks the module for a FusedLocationProviderClient built from the
 * given Context and rejects a null result.
 */
public final class LocationClientFactory implements Factory<FusedLocationProviderClient> {

  public static FusedLocationProviderClient provideFusedLocationClient(LocationProviderModule instance, Context context) {
    return Preconditions.checkNotNullFromProvides(instance.provideFusedLocationProviderClient(context));
  }
}
