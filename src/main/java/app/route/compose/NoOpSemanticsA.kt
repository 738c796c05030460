/*
 * Semantics block that ignores its receiver and adds no semantics properties.
 */
package app.route.compose

import androidx.compose.ui.semantics.SemanticsPropertyReceiver

private object NoOpSemanticsA : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) { }
}
