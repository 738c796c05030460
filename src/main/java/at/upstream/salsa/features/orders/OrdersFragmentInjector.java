/*
 * Contract the component implements to inject dependencies into an OrdersFragment.
 */
package at.upstream.salsa.features.orders;

public interface OrdersFragmentInjector {
    void inject(OrdersFragment fragment);
}
