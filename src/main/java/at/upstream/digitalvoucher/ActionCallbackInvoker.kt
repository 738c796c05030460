/*
 * Wraps a no-argument callback so that invoking this object runs it.
 */
package at.upstream.digitalvoucher

class ActionCallbackInvoker(
    private val callback: () -> Unit
): () -> Unit {
    override fun invoke() {
        callback()
    }
}
