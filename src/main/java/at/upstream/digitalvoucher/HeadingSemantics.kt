/*
 * Semantics block that marks a Compose node as a heading, so accessibility services can navigate
 * by headings.
 */
package at.upstream.digitalvoucher

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.heading

object HeadingSemantics : (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.heading()
    }
}
