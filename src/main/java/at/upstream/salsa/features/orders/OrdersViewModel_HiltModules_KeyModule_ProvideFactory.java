/*
 * Factory that supplies the OrdersViewModel key value: get boxes the true returned by
 * KeyModule.provide. InstanceHolder keeps one shared instance, built when that holder class is
 * first used.
 */
package at.upstream.salsa.features.orders;

import dagger.internal.Factory;

public final class OrdersViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provideKey();
    }

    public static boolean provideKey() {
        return OrdersViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        public static final OrdersViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrdersViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
