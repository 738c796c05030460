/*
 * Supplies the SharedPreferences binding named D from
 * PreferencesModule.INSTANCE.provideSharedPreferencesD, given the Application that the stored
 * factory returns on each get().
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class PreferencesDFactory implements Factory<SharedPreferences> {
  private final Factory<Application> application;

  public PreferencesDFactory(Factory<Application> application) {
    this.application = application;
  }

  public static SharedPreferences provideSharedPreferencesD(Application application) {
    // Shares its output type with the A, B and C factories, so the module method is what selects
    // this one; null is rejected here.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.provideSharedPreferencesD(application));
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferencesD(this.application.get());
  }
}
