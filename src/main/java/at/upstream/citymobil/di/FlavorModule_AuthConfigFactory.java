/*
 * Supplies AuthConfig from FlavorModule.INSTANCE.provideOAuthConfig. Having no inputs, the factory
 * is stateless and shared via InstanceHolder.
 */
package at.upstream.citymobil.di;

import app.auth.AuthConfig;

import dagger.internal.Preconditions;

import dagger.internal.Factory;

public final class FlavorModule_AuthConfigFactory implements Factory<AuthConfig> {
  public static AuthConfig provideAuthConfig() {
    // Calls provideOAuthConfig on the module; a null result throws a NullPointerException.
    return Preconditions.checkNotNullFromProvides(FlavorModule.INSTANCE.provideOAuthConfig());
  }

  @Override
  public AuthConfig get() {
    return provideAuthConfig();
  }

  public static final class InstanceHolder {
    public static final FlavorModule_AuthConfigFactory INSTANCE = new FlavorModule_AuthConfigFactory();

    private InstanceHolder() {
    }
  }
}
