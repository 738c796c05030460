/*
 * Supplies the SharedPreferences binding named A via
 * PreferencesModule.INSTANCE.provideSharedPreferencesA, using the Application from the stored
 * factory on every get().
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class PreferencesAFactory implements Factory<SharedPreferences> {
  private final Factory<Application> application;

  public PreferencesAFactory(Factory<Application> application) {
    this.application = application;
  }

  public static SharedPreferences provideSharedPreferencesA(Application application) {
    // The sibling B, C and D factories have this same shape and output type, so only the module
    // method chosen separates them; a null result throws.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.provideSharedPreferencesA(application));
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferencesA(this.application.get());
  }
}
