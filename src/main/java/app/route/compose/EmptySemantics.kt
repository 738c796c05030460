/*
 * Semantics lambda that sets no properties, used where a modifier requires one.
 */
package app.route.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

object EmptySemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
    }
}
