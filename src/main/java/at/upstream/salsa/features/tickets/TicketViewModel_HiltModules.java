/*
 * Two module holders with private constructors; only KeyModule has behavior, its static provide
 * always returning true.
 */
package at.upstream.salsa.features.tickets;

public final class TicketViewModel_HiltModules {
    private TicketViewModel_HiltModules() {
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
