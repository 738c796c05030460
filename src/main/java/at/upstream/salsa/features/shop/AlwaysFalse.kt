/*
 * Function object that returns false each time it is called.
 */
package at.upstream.salsa.features.shop

object AlwaysFalse : () -> Boolean {
    override fun invoke(): Boolean {
        return false
    }
}
