/*
 * Click handler for annotated text that opens the URI stored under the "Terms & Conditions" tag at
 * the tapped character offset.
 */
package at.upstream.digitalvoucher

import androidx.compose.ui.platform.UriHandler
import androidx.compose.ui.text.AnnotatedString

import kotlin.collections.firstOrNull

class TermsLinkClickHandler(
    private val annotatedString: AnnotatedString,
    private val uriHandler: UriHandler
) : (Int) -> Unit {
    override fun invoke(offset: Int) {
        // Start and end both equal the offset, so a tap outside any tagged range does nothing, and
        // overlapping matches use the first.
        annotatedString.getStringAnnotations(
            "Terms & Conditions",
            start = offset,
            end = offset
        ).firstOrNull()?.let { annotation ->
            uriHandler.openUri(annotation.item)
        }
    }
}
