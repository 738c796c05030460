/*
 * Has a private constructor and an empty companion, so it exposes no navigation actions.
 */
package at.upstream.salsa.features.orderdetail


class OrderDetailFragmentDirections private constructor() {
    companion object
}
