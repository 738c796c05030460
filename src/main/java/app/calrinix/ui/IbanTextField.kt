/*
 * Configures the shared text field as an IBAN input, with the value and validity fully owned by
 * the caller. Each edit is forwarded unchanged to onIbanUpdate, so the field shows new text only
 * once the caller passes it back.
 */
package app.calrinix.ui

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R
import app.ui.components2.UpstreamTextField

@Composable
fun IbanTextField(
    modifier: Modifier = Modifier,
    value: String,
    validity: ValidationResult,
    onIbanUpdate: (String) -> Unit,
){
    // Characters capitalization only asks the keyboard to suggest capitals, so lowercase input can
    // still reach onIbanUpdate as typed.
    UpstreamTextField(
        modifier = modifier,
        value = value,
        validity = validity,
        onValueChange ={ v: String -> onIbanUpdate(v) },
        keyboardOptions = KeyboardOptions(
            capitalization = KeyboardCapitalization.Characters,
            keyboardType = KeyboardType.Text
        ),
        labelRes = R.string.j5,
        readOnly = false,
        enabled = true,
        // only an error result carries a message to show below the field
        supportingText = (validity as? ValidationResult.ErrorResult)?.message,
        trailingIconRes = null
    )
}
