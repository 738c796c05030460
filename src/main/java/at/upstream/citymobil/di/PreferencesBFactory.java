/*
 * Supplies the SharedPreferences binding named B through
 * PreferencesModule.INSTANCE.provideSharedPreferencesB, reading the Application from its factory
 * each time get() runs.
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class PreferencesBFactory implements Factory<SharedPreferences> {
  private final Factory<Application> application;

  public PreferencesBFactory(Factory<Application> application) {
    this.application = application;
  }

  public static SharedPreferences provideSharedPreferencesB(Application application) {
    // Differs from the A, C and D factories only in this module call; a null SharedPreferences is
    // rejected with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.provideSharedPreferencesB(application));
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferencesB(this.application.get());
  }
}
