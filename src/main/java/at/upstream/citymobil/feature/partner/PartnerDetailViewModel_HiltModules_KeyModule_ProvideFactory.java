/*
 * Factory supplying the Boolean from the detail view model's KeyModule; get boxes the static
 * result. InstanceHolder keeps one shared instance, which is built when the holder class is first
 * used.
 */
package at.upstream.citymobil.feature.partner;

import dagger.internal.Factory;

public final class PartnerDetailViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provideIsKeyEnabled();
    }
    public static final class InstanceHolder {
        public static final PartnerDetailViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new PartnerDetailViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {}
    }
    public static boolean provideIsKeyEnabled() {
        return PartnerDetailViewModel_HiltModules.KeyModule.provideIsKeyEnabled();
    }
}
