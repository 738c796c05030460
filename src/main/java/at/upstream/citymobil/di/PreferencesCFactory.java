/*
 * Supplies the SharedPreferences binding named C by handing the Application from the stored
 * factory to PreferencesModule.INSTANCE.provideSharedPreferencesC on every get().
 */
package at.upstream.citymobil.di;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class PreferencesCFactory implements Factory<SharedPreferences> {
  private final Factory<Application> application;

  public PreferencesCFactory(Factory<Application> application) {
    this.application = application;
  }

  public static SharedPreferences provideSharedPreferencesC(Application application) {
    // Only this module method distinguishes it from the other preference factories, which share
    // its output type; a null result throws.
    return Preconditions.checkNotNullFromProvides(PreferencesModule.INSTANCE.provideSharedPreferencesC(application));
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferencesC(this.application.get());
  }
}
