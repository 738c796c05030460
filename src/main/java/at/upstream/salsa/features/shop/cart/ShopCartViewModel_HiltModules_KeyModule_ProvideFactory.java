package at.upstream.salsa.features.shop.cart;

import dagger.internal.Factory;

/**
 * Factory that always yields true by delegating to KeyModule.provide.
 */
public final class ShopCartViewModel_HiltModules_KeyModule_ProvideFactory implements Factory<Boolean> {
    @Override
    public Boolean get() {
        return provide();
    }

    public static boolean provide() {
        return ShopCartViewModel_HiltModules.KeyModule.provide();
    }

    public static final class InstanceHolder {
        /**
         * Lazy holder. INSTANCE is created only on first access and is shared by all callers.
         */
        public static final ShopCartViewModel_HiltModules_KeyModule_ProvideFactory INSTANCE = new ShopCartViewModel_HiltModules_KeyModule_ProvideFactory();

        private InstanceHolder() {
        }
    }
}
