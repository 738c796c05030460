/*
 * Holder for the shop ViewModel's Hilt modules. The private constructors mean no instance can be
 * created, and KeyModule.provide always returns true.
 */
package at.upstream.salsa.features.shop;

public final class ShopViewModel_HiltModules {

    private ShopViewModel_HiltModules() {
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
