/*
 * Supplies an AuthManager through AppModule.Companion.provideAuthManager, fetching
 * AuthDependencies from the stored factory each time get() runs.
 */
package at.upstream.citymobil.di;

import auth.AuthDependencies;
import auth.AuthManager;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppModuleAuthManagerFactory implements Factory<AuthManager> {
  private final Factory<AuthDependencies> dependencies;

  public AppModuleAuthManagerFactory(Factory<AuthDependencies> dependencies) {
    this.dependencies = dependencies;
  }

  public static AuthManager provideAuthManager(AuthDependencies dependencies) {
    // A null AuthManager from the module is rejected here with a NullPointerException.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAuthManager(dependencies));
  }

  @Override
  public AuthManager get() {
    return provideAuthManager(this.dependencies.get());
  }
}
