/*
 * Supplies an AuthIntentFactory by passing the AuthDependencies from its single dependency factory
 * to AppModule.Companion.provideAuthIntentFactory, repeating the call on each get().
 */
package at.upstream.citymobil.di;

import auth.AuthDependencies;
import auth.AuthIntentFactory;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class AppModuleAuthIntentFactoryFactory implements Factory<AuthIntentFactory> {
  private final Factory<AuthDependencies> dependencies;

  public AppModuleAuthIntentFactoryFactory(Factory<AuthDependencies> dependencies) {
    this.dependencies = dependencies;
  }

  public static AuthIntentFactory provideAuthIntentFactory(AuthDependencies dependencies) {
    // A null from the companion method is turned into a NullPointerException before it can be
    // injected.
    return Preconditions.checkNotNullFromProvides(AppModule.Companion.provideAuthIntentFactory(dependencies));
  }

  @Override
  public AuthIntentFactory get() {
    return provideAuthIntentFactory(this.dependencies.get());
  }
}
