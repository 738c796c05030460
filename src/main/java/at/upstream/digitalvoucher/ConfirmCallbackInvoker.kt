/*
 * Wraps a no-argument callback so that invoking this object runs it.
 */
package at.upstream.digitalvoucher

class ConfirmCallbackInvoker(
    private val callback: () -> Unit
): () -> Unit {
    override fun invoke() {
        callback()
    }
}
