/*
 * Same behaviour as HideFromAccessibility, written with an expression body, so one shared instance
 * flags the receiving semantics node as invisible to the user.
 */
package at.upstream.digitalvoucher

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

object HideFromAccessibilityLambda : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) = semantics.invisibleToUser()
}
