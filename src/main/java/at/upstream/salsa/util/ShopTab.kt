package at.upstream.salsa.util

/**
 * The two tabs of the shop screen, in the order of its tab layout.
 */
enum class ShopTab {
    Shop,
    Cart,
}
