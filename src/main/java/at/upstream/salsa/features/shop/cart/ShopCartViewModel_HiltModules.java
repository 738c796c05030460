package at.upstream.salsa.features.shop.cart;

/**
 * Holder for ShopCartViewModel's Hilt modules. Its private constructor keeps it from being
 * instantiated.
 */
public final class ShopCartViewModel_HiltModules {

    private ShopCartViewModel_HiltModules() {
    }

    public abstract static class BindsModule {

        private BindsModule() {
        }
    }

    public static final class KeyModule {

        private KeyModule() {
        }

        public static boolean provide() {
            return true;
        }
    }
}
