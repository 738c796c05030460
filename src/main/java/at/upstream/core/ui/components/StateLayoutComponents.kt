/*
 * Shows one screen state chosen by a StateLayoutState value: the caller's content, a spinner with
 * optional text, or an icon, title and button column for error and empty results, while any other
 * state value draws nothing. StateLayout picks the branch and passes each private state composable
 * a modifier sized by StateSize. Those composables lay out through StateLayoutColumn, which pads
 * horizontally, fills its space and centres children horizontally. Each state column merges or
 * replaces its children's semantics, so accessibility services read it as one node.
 */
package at.upstream.core.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.clearAndSetSemantics
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.ui.components.DefaultContent
import app.ui.components.StateSize
import app.ui.components.TextButton
import at.upstream.core.ui.R

@Composable
private fun StateLayoutColumn(
    verticalArrangement: Arrangement.Vertical,
    modifier: Modifier = Modifier,
    content: @Composable ColumnScope.() -> Unit,
) {
    // Padding comes before fillMaxSize, so the 8 dp inset sits inside whatever bounds the caller's
    // modifier sets.
    Column(
        modifier =
            modifier
                .padding(horizontal = 8.dp)
                .fillMaxSize(),
        verticalArrangement = verticalArrangement,
        horizontalAlignment = Alignment.CenterHorizontally,
        content = content,
    )
}

@Composable
fun StateLayout(
    modifier: Modifier = Modifier,
    state: StateLayoutState,
    size: StateSize = StateSize.FULL,
    content: @Composable () -> Unit = DefaultContent.Default.content(),
) {
    // Keyed on size, so the sizing modifier is rebuilt only when size changes: Compact spans the
    // width but takes its content's height, while FULL fills both axes.
    val stateModifier =
        remember(size) {
            when (size) {
                StateSize.Compact -> Modifier.fillMaxWidth().wrapContentHeight()
                StateSize.FULL -> Modifier.fillMaxSize()
            }
        }

    Box(
        modifier = modifier,
        contentAlignment = Alignment.TopStart,
    ) {
        // Content is matched by equality and the other states by type; any unmatched state falls
        // to the empty else branch.
        when (state) {
            StateLayoutState.Content -> content()
            is StateLayoutState.Loading ->
                LoadingState(
                    modifier = stateModifier,
                    text = state.text,
                )

            is StateLayoutState.Error ->
                ErrorState(
                    modifier = stateModifier,
                    title = state.title,
                    icon = state.icon,
                    buttonText = state.buttonText ?: "",
                    onButtonClick = state.button,
                )

            is StateLayoutState.Empty ->
                EmptyState(
                    modifier = stateModifier,
                    title = state.title,
                    icon = state.icon,
                    buttonText = state.buttonText ?: "",
                    onButtonClick = state.button,
                )

            else -> {}
        }
    }
}

@Composable
private fun EmptyState(
    modifier: Modifier = Modifier,
    title: String?,
    @DrawableRes icon: Int,
    buttonText: String?,
    onButtonClick: (() -> Unit)?,
) {
    // Only this state adds 16 dp of vertical padding. Its spacing has no vertical alignment, so
    // children stack from the top rather than being centred.
    StateLayoutColumn(
        modifier = modifier.padding(vertical = 16.dp).semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.spacedBy(16.dp),
    ) {
        StateIcon(icon = icon)
        // A null or empty title is skipped entirely, leaving just the icon and the optional
        // button.
        title?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
            )
        }
        // StateLayout passes "" when no button text is set, so from there the button shows
        // whenever a callback exists, even with an empty label.
        if (buttonText != null && onButtonClick != null) {
            TextButton(text = buttonText, onClick = onButtonClick)
        }
    }
}

@Composable
private fun ErrorState(
    modifier: Modifier = Modifier,
    title: String?,
    @DrawableRes icon: Int,
    buttonText: String,
    onButtonClick: (() -> Unit)?,
) {
    StateLayoutColumn(
        modifier = modifier.semantics(mergeDescendants = true) {},
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        // Unlike StateIcon, this icon keeps its drawable's own size; it has no description because
        // it is decorative.
        Icon(
            painter = painterResource(id = icon),
            contentDescription = null,
            modifier = Modifier.wrapContentSize(),
        )
        title?.takeIf { it.isNotEmpty() }?.let {
            Text(
                text = it,
                textAlign = TextAlign.Center,
            )
        }
        // The button is shown only when a callback is given, whatever the text.
        onButtonClick?.let {
            TextButton(text = buttonText, onClick = it)
        }
    }
}

@Composable
private fun LoadingState(
    modifier: Modifier = Modifier,
    text: String? = null,
) {
    // Replaces the spinner's and text's semantics with one description: the text, or an empty
    // string when text is null.
    StateLayoutColumn(
        modifier =
            modifier.clearAndSetSemantics {
                contentDescription = text.orEmpty()
            },
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
    ) {
        // The spinner's colour comes from the R.color.W resource.
        CircularProgressIndicator(
            color = colorResource(id = R.color.W),
        )

        text
            ?.takeIf { it.isNotEmpty() }
            ?.let {
                Text(
                    text = it,
                    textAlign = TextAlign.Center,
                )
            }
    }
}

@Composable
private fun StateIcon(
    @DrawableRes icon: Int,
) {
    // Applying size after wrapContentSize fixes the icon at 100 dp square regardless of the
    // drawable's size.
    Icon(
        painter = painterResource(id = icon),
        contentDescription = null,
        modifier =
            Modifier
                .wrapContentSize()
                .size(100.dp),
    )
}
