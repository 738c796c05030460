/*
 * Combines two callbacks into one that runs first, then second.
 */
package at.upstream.digitalvoucher

class DualCallbackInvoker(
    private val first: () -> Unit,
    private val second: () -> Unit
): () -> Unit {
    override fun invoke() {
        first()
        second()
    }
}
