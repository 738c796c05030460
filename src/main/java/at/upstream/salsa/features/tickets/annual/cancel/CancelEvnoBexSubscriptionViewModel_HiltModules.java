/*
 * Module holders for the cancel view model: BindsModule is empty and abstract, and
 * KeyModule.provide always returns true. Neither class can be instantiated.
 */
package at.upstream.salsa.features.tickets.annual.cancel;

public final class CancelEvnoBexSubscriptionViewModel_HiltModules {
    private CancelEvnoBexSubscriptionViewModel_HiltModules() {
    }

    public abstract static class BindsModule {
        private BindsModule() {
        }
    }


    public final static class KeyModule {
        private KeyModule() {
        }


        public static boolean provide() {
            return true;
        }
    }
}
