/*
 * Contract the component implements to inject dependencies into an OrderSummaryFragment.
 */
package at.upstream.salsa.features.ordersummary;

public interface OrderSummaryFragmentInjector {
    void inject(OrderSummaryFragment fragment);
}
