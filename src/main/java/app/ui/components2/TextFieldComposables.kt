/*
 * Outlined Material 3 text fields that hold back validation errors until the field has been
 * touched. Each UpstreamTextField keeps a local isTouched flag, which a LaunchedEffect keyed on
 * the value sets once the value is non-blank: at once for read-only fields, after a one-second
 * pause for editable ones. Until then, an ErrorResult neither tints the field nor shows the
 * warning icon or supporting text. One overload takes a TextFieldValue and one takes a String.
 * BirthdateTextField wraps the String overload as a read-only field and turns released presses on
 * its shared interaction source into onClick calls.
 */
package app.ui.components2

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.PressInteraction
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.text.KeyboardActions
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalFocusManager
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R
import kotlinx.coroutines.delay

/**
 * Shows a date string the user cannot type into: the edit callback drops every input, so the text
 * only changes when the caller passes a new value, typically after onClick.
 */
@Composable
fun BirthdateTextField(
    modifier: Modifier = Modifier,
    value: String,
    validity: ValidationResult,
    onClick: () -> Unit,
) {
    // This is null for any non-error result; the supporting slot then renders an empty string
    // through orEmpty.
    val message = (validity as? ValidationResult.ErrorResult)?.message
    // Remembering the source keeps one instance across recompositions, so the effect keyed on it
    // is not restarted. Passing it down stops UpstreamTextField from creating its own, so both
    // share the same press stream.
    val interactionSource = remember { MutableInteractionSource() }

    // The field is read-only, so a released press opens the date selection instead
    LaunchedEffect(interactionSource) {
        // The collect suspends for as long as the effect stays in composition. Only Release calls
        // onClick, so a press that ends as a Cancel opens nothing.
        interactionSource.interactions.collect { interaction ->
            if (interaction is PressInteraction.Release) {
                onClick()
            }
        }
    }

    // The String overload is chosen here because value is a String. Being read-only, this field is
    // marked touched as soon as a non-blank value arrives, with no delay.
    UpstreamTextField(
        modifier = modifier,
        value = value,
        validity = validity,
        onValueChange = { _ -> },
        labelRes = R.string.birthdate,
        readOnly = true,
        enabled = true,
        supportingText = message,
        trailingIconRes = R.drawable.ic_calendar,
        interactionSource = interactionSource,
    )
}

/**
 * Takes a TextFieldValue so the caller keeps cursor and selection. maxLines caps both the label
 * and the input, and a value of 1 switches the field to single-line mode.
 */
@Composable
fun UpstreamTextField(
    modifier: Modifier = Modifier,
    value: TextFieldValue,
    validity: ValidationResult,
    onValueChange: (TextFieldValue) -> Unit,
    options: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
    labelRes: Int,
    readOnly: Boolean,
    enabled: Boolean,
    supportingText: String? = null,
    trailingIconRes: Int? = null,
    interactionSource: MutableInteractionSource? = null,
    maxLines: Int = Int.MAX_VALUE,
) {
    val focusManager = LocalFocusManager.current
    val colors = OutlinedTextFieldDefaults.colors(
        unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant,
        focusedBorderColor = MaterialTheme.colorScheme.outline,
        unfocusedLabelColor = MaterialTheme.colorScheme.outline,
        focusedLabelColor = MaterialTheme.colorScheme.outline,
    )
    val isError = validity is ValidationResult.ErrorResult
    // The flag lives in this composition and is never set back to false. Once a non-blank value
    // has been seen, later error results show right away.
    var isTouched by remember { mutableStateOf(false) }

    Column {
        // If the caller gives no source, a private one is remembered here instead.
        val source = interactionSource ?: remember { MutableInteractionSource() }
        // Drives the red field styling. The warning icon and supporting text use the same
        // condition, so all three appear together.
        val hasError = isError && isTouched

        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = readOnly,
            label = {
                Text(
                    text = stringResource(id = labelRes),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = maxLines,
                )
            },
            trailingIcon = {
                AnimatedVisibility(
                    visible = isError && isTouched,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Warning,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error,
                    )
                }
                if (trailingIconRes != null) {
                    // This checks only isError, not isTouched. For an untouched field with an
                    // error, for example blank input that fails validation, neither the warning
                    // nor this icon is shown.
                    AnimatedVisibility(
                        visible = !isError,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Icon(
                            painter = painterResource(id = trailingIconRes),
                            contentDescription = "calendar",
                            tint = MaterialTheme.colorScheme.outline,
                        )
                    }
                }
            },
            supportingText = {
                AnimatedVisibility(
                    visible = isError && isTouched,
                ) {
                    Text(text = supportingText.orEmpty())
                }
            },
            isError = hasError,
            keyboardOptions = options,
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = maxLines == 1,
            maxLines = maxLines,
            interactionSource = source,
            colors = colors,
        )
    }

    // Errors are only shown once the user has entered something; editable fields wait a second first
    LaunchedEffect(value) {
        // Empty or whitespace-only text leaves isTouched as it is, so a cleared field does not
        // start showing errors.
        if (value.text.isBlank()) return@LaunchedEffect
        // Each new value cancels the running effect and its pending delay. If the user types "a"
        // and then "ab" within a second, only the second run finishes, one second after the last
        // keystroke. A TextFieldValue that differs only in selection also counts as a new key and
        // restarts the wait.
        if (!readOnly) delay(1_000)
        isTouched = true
    }
}

/**
 * Same behaviour as the TextFieldValue overload, except that the field is always single-line and
 * the label is not ellipsized.
 */
@Composable
fun UpstreamTextField(
    modifier: Modifier = Modifier,
    value: String,
    validity: ValidationResult,
    onValueChange: (String) -> Unit,
    keyboardOptions: KeyboardOptions = KeyboardOptions(keyboardType = KeyboardType.Text),
    labelRes: Int,
    readOnly: Boolean,
    enabled: Boolean,
    supportingText: String? = null,
    trailingIconRes: Int? = null,
    interactionSource: MutableInteractionSource? = null,
) {
    val focusManager = LocalFocusManager.current
    val colors = OutlinedTextFieldDefaults.colors(
        unfocusedBorderColor = MaterialTheme.colorScheme.outlineVariant,
        focusedBorderColor = MaterialTheme.colorScheme.outline,
        unfocusedLabelColor = MaterialTheme.colorScheme.outline,
        focusedLabelColor = MaterialTheme.colorScheme.outline,
    )
    val isError = validity is ValidationResult.ErrorResult
    var isTouched by remember { mutableStateOf(false) }

    Column {
        // Same fallback as the other overload: a remembered private source is used when none is
        // passed.
        val source = interactionSource ?: remember { MutableInteractionSource() }

        OutlinedTextField(
            value = value,
            onValueChange = onValueChange,
            modifier = modifier.fillMaxWidth(),
            enabled = enabled,
            readOnly = readOnly,
            label = {
                Text(text = stringResource(id = labelRes))
            },
            trailingIcon = {
                AnimatedVisibility(
                    visible = isError && isTouched,
                    enter = fadeIn(),
                    exit = fadeOut(),
                ) {
                    Icon(
                        imageVector = Icons.Filled.Warning,
                        contentDescription = null,
                        tint = MaterialTheme.colorScheme.error,
                    )
                }
                if (trailingIconRes != null) {
                    AnimatedVisibility(
                        visible = !isError,
                        enter = fadeIn(),
                        exit = fadeOut(),
                    ) {
                        Icon(
                            painter = painterResource(id = trailingIconRes),
                            contentDescription = "calendar",
                            tint = MaterialTheme.colorScheme.outline,
                        )
                    }
                }
            },
            supportingText = {
                AnimatedVisibility(
                    visible = isError && isTouched,
                ) {
                    Text(text = supportingText.orEmpty())
                }
            },
            isError = isError && isTouched,
            keyboardOptions = keyboardOptions,
            keyboardActions = KeyboardActions(onDone = { focusManager.clearFocus() }),
            singleLine = true,
            interactionSource = source,
            colors = colors,
        )
    }

    // Errors are only shown once the user has entered something; editable fields wait a second first
    LaunchedEffect(value) {
        // Takes the same blank check on the raw string.
        if (value.isBlank()) return@LaunchedEffect
        // A read-only field, such as the birthdate field, skips this wait and is marked touched in
        // the same effect run.
        if (!readOnly) delay(1_000)
        isTouched = true
    }
}
