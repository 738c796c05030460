/*
 * Wraps a redirect block as a () -> Unit, so calling it opens the block's uri through the given
 * UriHandler.
 */
package app.monitor

import androidx.compose.ui.platform.UriHandler
import at.upstream.route.api.model.DetailBlock

class RedirectOpenUriAction(val handler: UriHandler, val block: DetailBlock.RedirectBlock) : ()-> Unit {
    override fun invoke() {
        handler.openUri(block.uri)
    }
}
