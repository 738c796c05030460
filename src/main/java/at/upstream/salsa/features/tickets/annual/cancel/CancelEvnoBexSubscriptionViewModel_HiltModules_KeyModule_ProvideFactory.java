/*
 * Factory<Boolean> whose get and static provide both defer to
 * CancelEvnoBexSubscriptionViewModel_HiltModules.KeyModule.provide, so each call yields true.
 * InstanceHolder.INSTANCE supplies one shared factory, built on first access to the holder.
 */
package at.upstream.salsa.features.tickets.annual.cancel;

import dagger.internal.Factory;

public final class CancelEvnoBexSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    public static boolean provide() {
        return CancelEvnoBexSubscriptionViewModel_HiltModules.KeyModule.provide();
    }

    @Override
    public Boolean get() {
        return provide();
    }

    public static final class InstanceHolder {
        public static final CancelEvnoBexSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new CancelEvnoBexSubscriptionViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
