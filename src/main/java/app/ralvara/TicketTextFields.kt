/*
 * Provides two input fields for a ticket form, each a thin wrapper over UpstreamTextField that
 * forwards every edit unchanged to the caller's callback and keeps no state itself. Both fields
 * are always enabled and editable, and both show the ErrorResult message as supporting text. They
 * differ only in label resource and keyboard type.
 */
package app.ralvara

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.ui.components2.UpstreamTextField
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R

/**
 * The NumberPassword keyboard only shapes the soft keyboard, and input is not filtered here, so
 * whatever text arrives is passed straight to onNumberUpdate.
 */
@Composable
fun DalreBexNumberTextField(
    modifier: Modifier = Modifier,
    value: String,
    validity: ValidationResult,
    onNumberUpdate: (String) -> Unit
) {
    // errorMessage is non-null only when validity is an ErrorResult.
    UpstreamTextField(
        modifier = modifier,
        value = value,
        validity = validity,
        onValueChange = { onNumberUpdate(it) },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword,
        ),
        enabled = true,
        readOnly = false,
        labelRes = R.string.k0,
        supportingText = (validity as? ValidationResult.ErrorResult)?.message
    )
}

/**
 * The value is neither trimmed nor validated here, so callers must recompute validity after each
 * onCodeUpdate.
 */
@Composable
fun PostalCodeTextField(
    modifier: Modifier = Modifier,
    value: String,
    validity: ValidationResult,
    onCodeUpdate: (String) -> Unit
) {
    // This mirrors the ticket number field but uses a plain text keyboard; its error message shows
    // only for an ErrorResult.
    UpstreamTextField(
        modifier = modifier,
        value = value,
        validity = validity,
        onValueChange = { onCodeUpdate(it) },
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text,
        ),
        enabled = true,
        readOnly = false,
        labelRes = R.string.l0,
        supportingText = (validity as? ValidationResult.ErrorResult)?.message
    )
}
