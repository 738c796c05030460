/*
 * Groups two nested module classes for OrderSummaryViewModel: KeyModule.provide always returns
 * true, and BindsModule has no members.
 */
package at.upstream.salsa.features.ordersummary;

public final class OrderSummaryViewModel_HiltModules {
    private OrderSummaryViewModel_HiltModules() {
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
