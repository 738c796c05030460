/*
 * Groups two nested module classes that cannot be instantiated; KeyModule.provide is the only
 * method and always returns true.
 */
package at.upstream.salsa.features.search;

public final class SearchResultViewModel_HiltModules {
    private SearchResultViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }
    }

    public static final class KeyModule {
        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
