/*
 * Holds two nested module classes for OrdersViewModel: KeyModule.provide always returns true, and
 * BindsModule declares no bindings.
 */
package at.upstream.salsa.features.orders;

public final class OrdersViewModel_HiltModules {
    private OrdersViewModel_HiltModules() {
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
