/*
 * Renders a vertically scrolling Compose form from a CalriNixUiState snapshot and passes clicks
 * and IBAN edits to a CalriNixListener, keeping no form data of its own. CalriNixScreen stacks the
 * account section, the proof-of-age section and a confirm button, then emits LoadingView next to
 * the column. AccountDetails chooses between an IBAN input and a plain text line. ProofOfAge
 * groups an uploader (button, bitmap preview, hint, warning) with a row showing the chosen file
 * name. What appears on screen changes only when the caller supplies a new state after handling
 * the listener calls.
 */
package app.calrinix.ui

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.unit.dp
import at.upstream.salsa.resources.R
import app.ui.components2.LoadingView

@Composable
fun CalriNixScreen(
    screenState: CalriNixUiState,
    listener: CalriNixListener
) {
    // The focus manager is captured here so the tap handler below can clear focus, for example to
    // dismiss the IBAN field's focus when the user taps empty space.
    val focusManager = LocalFocusManager.current

    Column(
        Modifier
            .padding(start = 16.dp, top = 16.dp, end = 16.dp)
            .verticalScroll(rememberScrollState())
            .pointerInput(Unit) {
                // A tap that no child consumes clears focus. Keying pointerInput on Unit keeps the
                // same gesture detector across recompositions.
                detectTapGestures(onTap = {
                    focusManager.clearFocus()
                })
            },
        Arrangement.Top,
        Alignment.Start
    ) {
        Text(stringResource(id = R.string.n5))

        AccountDetails(screenState, listener)

        ProofOfAge(Modifier.fillMaxWidth(), screenState, listener)

        // Whether the button is enabled comes only from isExchangeButtonEnabled. The screen does
        // no checking of its own before calling onExchangeClick.
        Button(
            onClick = { listener.onExchangeClick() },
            Modifier
                .padding(horizontal = 16.dp, vertical = 24.dp)
                .fillMaxWidth(),
            screenState.isExchangeButtonEnabled
        ) {
            Text(stringResource(id = R.string.common_confirm))
        }
    }
    // LoadingView is a sibling of the Column rather than a child, so it receives isLoading and is
    // laid out by whatever parent CalriNixScreen is placed in.
    LoadingView(Modifier.fillMaxSize().padding(top = 16.dp), screenState.isLoading)
}

@Composable
private fun AccountDetails(state: CalriNixUiState, listener: CalriNixListener) {
    Text(stringResource(id = R.string.m5), style = MaterialTheme.typography.titleMedium, modifier = Modifier.padding(top = 24.dp))

    // When isIbanRequired is true, a null iban is shown as an empty field. Each edit only goes to
    // onIbanChanged, so the field shows new text only after the caller updates state.iban.
    if (state.isIbanRequired) {
        Text(stringResource(id = R.string.k5), modifier = Modifier.padding(top = 16.dp))
        IbanTextField(
            Modifier.padding(top = 16.dp),
            state.iban ?: "",
            state.isIbanValid
        ) { listener.onIbanChanged(it) }
    } else {
        Text(stringResource(id = R.string.l5), modifier = Modifier.padding(top = 16.dp))
    }
}

@Composable
private fun ProofOfAge(modifier: Modifier, state: CalriNixUiState, listener: CalriNixListener) {
    Column(modifier.padding(top = 24.dp), Arrangement.Top, Alignment.Start) {
        Text(
            stringResource(id = R.string.p5),
            style = MaterialTheme.typography.titleMedium,
            color = MaterialTheme.colorScheme.onBackground
        )
        Spacer(modifier = Modifier.size(8.dp))
        Text(stringResource(id = R.string.o5), color = MaterialTheme.colorScheme.onBackground)

        // The uploader comes before the file-name row, so the preview image and warning appear
        // above a chosen PDF name.
        ProofOfAgeUploader(state, listener)
        ProofOfAgePdf(state, listener)
    }
}

@Composable
fun ProofOfAgePdf(state: CalriNixUiState, listener: CalriNixListener) {
    // display possible pdf at the bottom
    Column {
        // Show the PDF file name in the Column
        AnimatedVisibility(visible = state.proofOfAgeFilename.orEmpty().isNotEmpty(), enter = fadeIn(), exit = fadeOut()) {
            Row(
                modifier = Modifier
                    .padding(top = 8.dp)
                    .border(BorderStroke(1.dp, MaterialTheme.colorScheme.onBackground), RoundedCornerShape(4.dp)),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    text = state.proofOfAgeFilename ?: "",
                    modifier = Modifier.padding(start = 16.dp, top = 8.dp, bottom = 8.dp),
                    color = MaterialTheme.colorScheme.onBackground
                )
                Spacer(modifier = Modifier.size(8.dp))
                // Tapping this icon calls onInfoClick. It has no content description, so screen
                // readers announce no label for it.
                Icon(
                    painter = painterResource(id = R.drawable.g),
                    contentDescription = null,
                    modifier = Modifier
                        .padding(end = 8.dp)
                        .clickable { listener.onInfoClick() }
                )
            }
        }
    }
}

@Composable
private fun ProofOfAgeUploader(state: CalriNixUiState, listener: CalriNixListener) {
    Column {
        Text(
            stringResource(id = R.string.p5),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
            modifier = Modifier.padding(top = 16.dp)
        )

        Row(Modifier.padding(vertical = 8.dp), verticalAlignment = Alignment.CenterVertically) {
            // image upload
            IconButton(
                onClick = { listener.onProofOfAgeClick() },
                colors = IconButtonDefaults.iconButtonColors(containerColor = MaterialTheme.colorScheme.secondaryContainer)
            ) {
                Icon(painter = painterResource(id = R.drawable.s), contentDescription = null)
            }

            // show bitmap next to upload icon
            val proofOfAgeBitmap = state.proofOfAgeBitmap
            // The bitmap is read into a local, so the visibility check and the let block use the
            // same value. When it becomes null, the fade-out runs over empty content because let
            // skips the Image.
            AnimatedVisibility(visible = proofOfAgeBitmap != null, enter = fadeIn(), exit = fadeOut()) {
                proofOfAgeBitmap?.let { bitmap ->
                    Image(
                        bitmap = bitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier.size(100.dp),
                    contentScale = ContentScale.Inside
                    )
                }
            }
        }

        Text(
            stringResource(id = R.string.y4),
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.bodySmall,
        )

        // show proof of age warning if present
        AnimatedVisibility(visible = state.proofOfAgeWarning.orEmpty().isNotEmpty(), enter = fadeIn(), exit = fadeOut()) {
            Text(
                text = state.proofOfAgeWarning ?: "",
                modifier = Modifier.padding(top = 4.dp),
                color = MaterialTheme.colorScheme.error,
                style = MaterialTheme.typography.bodySmall
            )
        }
    }
}
