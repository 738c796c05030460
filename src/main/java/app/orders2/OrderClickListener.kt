/*
 * Callback that receives an order's id when its row is tapped.
 */
package app.orders2

interface OrderClickListener {
    fun onOrderClicked(orderId: String)
}
