/*
 * Supplies the digital cancel KeyModule value as a Dagger Factory: the static provide forwards to
 * KeyModule.provide, get boxes that true into a Boolean, and InstanceHolder holds the single
 * shared factory, created when the holder loads.
 */
package at.upstream.salsa.features.tickets.annual.canceldigital;

import dagger.internal.Factory;

public final class CancelDigitalEvnoBexSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    public static boolean provide() {
        return CancelDigitalEvnoBexSubscriptionViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return provide();
    }

    public static final class InstanceHolder {
        public static final CancelDigitalEvnoBexSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CancelDigitalEvnoBexSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
