/*
 * Single shared semantics lambda whose invoke adds nothing to the receiver.
 */
package app.monitor

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

/** No-op semantics block. */
internal object SemanticsNoOpLambda : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {}
}
