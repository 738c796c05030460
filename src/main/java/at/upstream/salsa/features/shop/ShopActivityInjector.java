/*
 * Contract of the generated component; Hilt_ShopActivity casts to it to inject ShopActivity.
 */
package at.upstream.salsa.features.shop;

public interface ShopActivityInjector {
    void injectActivity(ShopActivity shopActivity);
}
