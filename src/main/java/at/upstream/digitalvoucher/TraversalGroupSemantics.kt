/*
 * Semantics block that marks a node as a traversal group, so accessibility focus visits its
 * children together.
 */
package at.upstream.digitalvoucher

import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.isTraversalGroup

object TraversalGroupSemantics: (SemanticsPropertyReceiver) -> Unit {
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.isTraversalGroup = true
    }

}
