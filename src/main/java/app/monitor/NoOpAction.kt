/*
 * A function object whose invoke does nothing, for any place that expects a () -> Unit.
 */
package app.monitor

object NoOpAction : () -> Unit {
    override fun invoke() {
    }

}
