/*
 * Renders a privacy notice that ends in an underlined, primary-colored label and calls the
 * callback when that label is tapped. The label is built as its own styled span. The rest of the
 * notice comes from a second resource, whose leading characters are cut off. That remainder is
 * followed by the label and a closing period.
 */
package app.ralvara

import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import at.upstream.salsa.resources.R

@Composable
fun DataPrivacyText(onDataProtectionLinkClick: () -> Unit) {
    val privacyLabel = stringResource(id = R.string.q0)
    val annotatedLabel = buildAnnotatedString {
        withStyle(
            SpanStyle(
                color = MaterialTheme.colorScheme.primary,
                textDecoration = TextDecoration.Underline,
            )
        ) { append(privacyLabel) }
        addStringAnnotation(
            tag = "URL",
            annotation = stringResource(id = R.string.C0),
            start = 0,
            end = privacyLabel.length,
        )
    }
    // drop removes the first privacyLabel.length + 1 characters of p0, so a 10-character label
    // cuts 11 characters from the start.
    val template = stringResource(id = R.string.p0).drop(privacyLabel.length + 1)
    val fullMessage = buildAnnotatedString {
        append(template)
        append(annotatedLabel)
        append(".")
    }
    // With a 40-character template and a 10-character label, offsets 40 through 51 fire the
    // callback, which covers the label and the trailing period.
    ClickableText(
        text = fullMessage,
        style = MaterialTheme.typography.bodyMedium,
        onClick = { offset ->
            // Only clicks on the appended link part trigger the callback
            if (
                offset <= fullMessage.length &&
                template.length <= offset
            ) {
                onDataProtectionLinkClick()
            }
        }
    )
}
