/*
 * Singleton semantics block that marks the receiving node invisible to the user, and it can be
 * passed as a semantics lambda without allocating a new one.
 */
package at.upstream.digitalvoucher

import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.invisibleToUser

object HideFromAccessibility : (SemanticsPropertyReceiver) -> Unit {
    @OptIn(ExperimentalComposeUiApi::class)
    override fun invoke(semantics: SemanticsPropertyReceiver) {
        semantics.invisibleToUser()
    }
}
