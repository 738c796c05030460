package at.upstream.salsa.features.shop.cart;

/**
 * Hilt_ShopCartFragment casts its component to this type, so the component must implement it.
 */
public interface ShopCartFragmentInjector {
    void injectFragment(ShopCartFragment shopCartFragment);
}
