/*
 * Provider for the TermsViewModel key flag: get boxes the result of KeyModule.provideKey, so it
 * always yields true. InstanceHolder keeps one shared instance, created when that class loads.
 */
package at.upstream.citymobil.feature.splash;

import javax.inject.Provider;

public final class TermsViewModel_HiltModules_KeyModule_ProvideFactory implements Provider<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static boolean provide() {
        return TermsViewModel_HiltModules.KeyModule.provideKey();
    }

    public static final class InstanceHolder {
        public static final TermsViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TermsViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
