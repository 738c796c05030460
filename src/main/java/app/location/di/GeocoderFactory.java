/*
 * Static Dagger provider that delegates Geocoder creation to the module, passing the context and
 * locale through.
 */
package app.location.di;

import android.content.Context;
import android.location.Geocoder;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.Locale;

public final class GeocoderFactory implements Factory<Geocoder> {

  public static Geocoder provideGeocoder(LocationProviderModule instance, Context context, Locale locale) {
    // This call throws instead of handing a null Geocoder on to the graph.
    return Preconditions.checkNotNullFromProvides(instance.provideGeocoder(context, locale));
  }
}
