/*
 * Supplies UpstreamDatabase from DBModule.INSTANCE.provideUpstreamDatabase, given the Application
 * fetched from the stored factory on every get().
 */
package at.upstream.citymobil.di;

import android.app.Application;

import at.upstream.citymobil.db.UpstreamDatabase;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class DbModuleUpstreamDatabaseFactory implements Factory<UpstreamDatabase> {
  private final Factory<Application> application;

  public DbModuleUpstreamDatabaseFactory(Factory<Application> application) {
    this.application = application;
  }

  public static UpstreamDatabase provideUpstreamDatabase(Application application) {
    return Preconditions.checkNotNullFromProvides(DBModule.INSTANCE.provideUpstreamDatabase(application));
  }

  @Override
  public UpstreamDatabase get() {
    // No caching happens in this factory: each get() calls the module again with the current
    // Application.
    return provideUpstreamDatabase(this.application.get());
  }
}
