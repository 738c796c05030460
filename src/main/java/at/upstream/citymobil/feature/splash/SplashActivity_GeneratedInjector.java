/*
 * Contract through which the component injects a SplashActivity's members.
 */
package at.upstream.citymobil.feature.splash;

public interface SplashActivity_GeneratedInjector {
    void inject(SplashActivity activity);
}
