/*
 * Two text fields built on UpstreamTextField: the company field shows a fixed read-only value,
 * always reports valid and discards edits through NoOpValueChange. The personnel number field is
 * editable, forwards each edit to the caller and shows the error message when validation fails.
 */
package zensavik

import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.input.KeyboardType
import app.ui.components2.UpstreamTextField
import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R

@Composable
fun CompanyTextField(modifier: Modifier = Modifier, value: String) {
    UpstreamTextField(
        modifier = modifier,
        value = value,
        validity = ValidationResult.Valid,
        onValueChange = NoOpValueChange::onValueChange,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.NumberPassword
        ),
        labelRes = R.string.company_label,
        readOnly = true,
        false,
        null,
        null,
    )
}

@Composable
fun PersonnelNumberTextField(
    modifier: Modifier = Modifier,
    value: String,
    validity: ValidationResult,
    onNumberUpdate: (newNumber: String) -> Unit
) {
    UpstreamTextField(
        modifier = modifier,
        value = value,
        validity = validity,
        onValueChange = onNumberUpdate,
        keyboardOptions = KeyboardOptions(
            keyboardType = KeyboardType.Text
        ),
        labelRes = R.string.personnel_number_label,
        readOnly = false,
        true,
        supportingText = (validity as? ValidationResult.ErrorResult)?.message,
        null,
    )
}
