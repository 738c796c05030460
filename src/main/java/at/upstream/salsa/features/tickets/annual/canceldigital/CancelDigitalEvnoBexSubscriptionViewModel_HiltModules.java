/*
 * Module holders for the digital cancel view model: an empty abstract BindsModule and a KeyModule
 * whose provide always returns true.
 */
package at.upstream.salsa.features.tickets.annual.canceldigital;

public final class CancelDigitalEvnoBexSubscriptionViewModel_HiltModules {
    private CancelDigitalEvnoBexSubscriptionViewModel_HiltModules() {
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
