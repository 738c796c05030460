/*
 * Shows one line of text that ends in an underlined, primary-colored link and calls a callback
 * when the line is tapped. The link is built as its own annotated string, and its whole span
 * carries a resource string under the tag "URL". It is then placed after the first word of a
 * lead-in resource string and followed by a period. Taps are judged by character offset only.
 */
package app.ui.components2

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.text.ClickableText
import androidx.compose.material3.MaterialTheme
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextDecoration
import androidx.compose.ui.text.withStyle
import androidx.compose.ui.unit.dp
import at.upstream.salsa.resources.R

@Composable
fun DataProtectionTermsText(
        modifier: Modifier = Modifier,
        textAlign: TextAlign = TextAlign.Start,
        onDataProtectionLinkClick: () -> Unit = {}
) {
    val linkAnnotationTag = "URL"
    val linkText = stringResource(R.string.D0)
    val annotatedLinkString: AnnotatedString = buildAnnotatedString {
        withStyle(
                style = SpanStyle(
                        color = MaterialTheme.colorScheme.primary,
                        textDecoration = TextDecoration.Underline
                )
        ) {
            append(linkText)
        }

        // Tag the whole link text with its target
        addStringAnnotation(
                tag = linkAnnotationTag,
                annotation = stringResource(R.string.C0),
                start = 0,
                end = linkText.length
        )
    }

    val full = buildAnnotatedString {
        // Only the text before the first space of the lead-in string is kept. If that string has
        // no space, substringBefore returns all of it.
        append(stringResource(R.string.B0).substringBefore(' '))
        append(" ")
        append(annotatedLinkString)
        append(".")
    }

    // The tap handler fires for any offset from the end of the first word up to the text length.
    // That range covers the space, the link and the period. For example, with the text "See
    // Link.", the first word is 3 characters long, so offsets 3 through 9 fire and offsets 0 to 2
    // do not.
    ClickableText(
            modifier = modifier.padding(top = 24.dp),
            text = full,
            style = TextStyle(textAlign = textAlign),
            onClick = { offset ->

                val linkTextLen =
                        full.text.substringBefore(' ').length

                if (offset <= full.text.length && linkTextLen <= offset) {
                    onDataProtectionLinkClick()
                }
            }
    )
}
