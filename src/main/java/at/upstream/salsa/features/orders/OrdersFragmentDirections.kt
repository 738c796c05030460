/*
 * Non-instantiable holder whose empty companion object defines no navigation actions.
 */
package at.upstream.salsa.features.orders

class OrdersFragmentDirections private constructor() {
    companion object
}
