/*
 * Dagger Factory for the Boolean from TicketViewModel_HiltModules.KeyModule.provide. get boxes
 * that constant true, and InstanceHolder keeps one shared instance, created when the holder class
 * is first loaded.
 */
package at.upstream.salsa.features.tickets;

import dagger.internal.Factory;

public final class TicketViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    public static boolean provide() {
        return TicketViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return provide();
    }

    public static final class InstanceHolder {
        public static final TicketViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new TicketViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
