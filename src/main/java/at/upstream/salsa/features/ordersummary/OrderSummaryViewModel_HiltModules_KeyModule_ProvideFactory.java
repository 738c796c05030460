/*
 * Factory for the OrderSummaryViewModel key flag; get returns KeyModule.provide boxed as a
 * Boolean, which is always true. InstanceHolder holds a single shared instance, created on first
 * access to that holder.
 */
package at.upstream.salsa.features.ordersummary;

import dagger.internal.Factory;

public final class OrderSummaryViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provideKey();
    }

    public static boolean provideKey() {
        return OrderSummaryViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        public static final OrderSummaryViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new OrderSummaryViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
