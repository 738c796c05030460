/*
 * Callback that receives a single integer position.
 */
package at.upstream.salsa.util

interface PositionListener {
    fun onPosition(position: Int)
}
