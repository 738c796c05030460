/*
 * Shows HTML-formatted text in Compose by hosting a platform TextView, so links in the HTML can be
 * tapped. The TextView's typeface is resolved from the given Compose text style. Its text is
 * parsed again on each update pass.
 */
package app.ui.components

import android.graphics.Typeface
import android.text.method.LinkMovementMethod
import android.widget.TextView
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFontFamilyResolver
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontStyle
import androidx.compose.ui.text.font.FontSynthesis
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.viewinterop.AndroidView
import androidx.core.text.HtmlCompat

@Composable
fun HtmlText(
    htmlFormattedText: String,
    style: TextStyle? = MaterialTheme.typography.bodyMedium,
    modifier: Modifier = Modifier
) {
    val fontFamilyResolver = LocalFontFamilyResolver.current
    // The resolved font is remembered per resolver and style. A null style falls back to normal
    // weight and style, with all synthesis allowed.
    val typeface = remember(fontFamilyResolver, style) {
        fontFamilyResolver.resolve(
            style?.fontFamily,
            style?.fontWeight ?: FontWeight.Normal,
            style?.fontStyle ?: FontStyle.Normal,
            style?.fontSynthesis ?: FontSynthesis.All
        )
    }.value as Typeface

    AndroidView(
        factory = { context ->
            TextView(context).apply {
                // LinkMovementMethod makes taps on link spans in the parsed HTML open them.
                movementMethod = LinkMovementMethod.getInstance()
            }
        },
        update = { textView ->
            textView.text = HtmlCompat.fromHtml(htmlFormattedText, HtmlCompat.FROM_HTML_MODE_LEGACY)
            textView.typeface = typeface
        },
        modifier = modifier
    )
}
