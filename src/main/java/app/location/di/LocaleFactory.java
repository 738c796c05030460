package app.location.di;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

import java.util.Locale;

/**
 * Static Dagger provider for the module's default Locale, which is rejected if it is null.
 */
public final class LocaleFactory implements Factory<Locale> {

  public static Locale provideLocale(LocationProviderModule instance) {
    return Preconditions.checkNotNullFromProvides(instance.provideDefaultLocale());
  }
}
