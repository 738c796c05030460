/*
 * Serves KeyModule.provide through get, boxing its constant true; provideEnabled skips the
 * instance, and InstanceHolder.INSTANCE is the single shared object, created on first access to
 * that holder.
 */
package at.upstream.salsa.features.search;

public final class SearchResultViewModel_HiltModules_KeyModule_ProvideFactory implements af.c<Boolean> {
    @Override
    public Boolean get() {
        return provideEnabled();
    }

    public static boolean provideEnabled() {
        return SearchResultViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        public static final SearchResultViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new SearchResultViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
