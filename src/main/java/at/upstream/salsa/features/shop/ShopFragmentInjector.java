/*
 * Contract of the generated component; Hilt_ShopFragment casts to it to inject ShopFragment.
 */
package at.upstream.salsa.features.shop;

public interface ShopFragmentInjector {
    void injectFragment(ShopFragment shopFragment);
}
