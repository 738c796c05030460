/*
 * Module holder for SplashViewModel that cannot be instantiated. Its KeyModule's provideKey always
 * returns true.
 */
package at.upstream.citymobil.feature.splash;

public final class SplashViewModel_HiltModules {
    private SplashViewModel_HiltModules() {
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
