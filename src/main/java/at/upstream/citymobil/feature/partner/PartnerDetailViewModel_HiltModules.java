/*
 * Holds two nested modules for the partner detail view model. BindsModule is empty, and
 * KeyModule's provideIsKeyEnabled always returns true.
 */
package at.upstream.citymobil.feature.partner;

public final class PartnerDetailViewModel_HiltModules {
    private PartnerDetailViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provideIsKeyEnabled() {
            return true;
        }
    }
}
