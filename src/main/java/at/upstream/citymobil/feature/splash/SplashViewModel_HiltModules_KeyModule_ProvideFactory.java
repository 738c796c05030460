/*
 * Provider for the SplashViewModel key flag: get boxes the result of KeyModule.provideKey, so it
 * always yields true. InstanceHolder keeps one shared instance, created when that class loads.
 */
package at.upstream.citymobil.feature.splash;

import javax.inject.Provider;

public final class SplashViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static boolean provide() {
        return SplashViewModel_HiltModules.KeyModule.provideKey();
    }

    public static final class InstanceHolder {
        public static final SplashViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SplashViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
