/*
 * Module holder for TermsViewModel that cannot be instantiated. Its KeyModule's provideKey always
 * returns true.
 */
package at.upstream.citymobil.feature.splash;

public final class TermsViewModel_HiltModules {
    private TermsViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provideKey() {
            return true;
        }
    }
}
