/*
 * Renders a form for adding a payment card: a brand title, a cardholder name field, a card number
 * field beside a brand icon box, expiry and CVC side by side, an optional save checkbox, and a
 * bottom action button. Every shown value is read from AddNewCreditCardUiState, and every edit or
 * tap is passed to CardDetailsListener. The composables keep no copy of the typed text, so what a
 * field shows after a keystroke is whatever state the caller supplies on the next recomposition.
 * Each field shows an error message only when its isValid is a ValidationResult.ErrorResult.
 */
package at.upstream.salsa.compose.components.features.payment

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.text.KeyboardOptions
import androidx.compose.material3.Button
import androidx.compose.material3.Checkbox
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.KeyboardCapitalization
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import app.payment.compose.CardDetailsListener
import app.ui.components2.LoadingView
import app.ui.components2.UpstreamTextField

import at.upstream.salsa.models.common.ValidationResult
import at.upstream.salsa.resources.R

/**
 * Stateless entry point that stacks the form rows in a fixed order, then a divider, then the
 * action button; the outer Column fills the screen so there is free height left for the weighted
 * spacer below.
 */
@Composable
fun AddNewCreditCardScreen(
    state: AddNewCreditCardUiState,
    listener: CardDetailsListener
) {
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.Top,
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(16.dp),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start
        ) {
            // The brand title is upper-cased before display, so a state value of "visa" appears as
            // "VISA".
            Text(
                text = state.brandTitle.uppercase(),
                style = MaterialTheme.typography.bodyMedium,
                fontSize = 18.sp,
                fontWeight = FontWeight.Medium
            )
            Spacer(Modifier.size(16.dp))
            CardholderNameRow(Modifier.fillMaxWidth(), state, listener)
            Spacer(Modifier.size(8.dp))
            CardNumberRow(Modifier.fillMaxWidth(), state, listener)
            Spacer(Modifier.size(8.dp))
            CardDetailsRow(Modifier.fillMaxWidth(), state, listener)
            // No spacer comes before this row because SavePaymentMethodRow emits nothing when
            // saving is unavailable, which would otherwise leave an empty gap.
            SavePaymentMethodRow(Modifier.fillMaxWidth(), state, listener)
        }
        Barrier()
        // Takes all height left after the form and divider, which pushes the continue button to
        // the bottom of the screen.
        Spacer(Modifier.weight(1f))
        ContinueButton(Modifier.fillMaxWidth().padding(horizontal = 16.dp), state, listener)
    }
}

/**
 * Full-width 1dp line with a small shadow that separates the form from the rest of the screen.
 */
@Composable
private fun Barrier() {
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(1.dp)
            .shadow(elevation = 2.dp, shape = RectangleShape)
            .background(color = MaterialTheme.colorScheme.outlineVariant)
    )
}

@Composable
private fun CardholderNameRow(
    modifier: Modifier,
    state: AddNewCreditCardUiState,
    listener: CardDetailsListener
) {
    // Keeps the IME composition range so word capitalization works while typing
    val composition: MutableState<TextRange?> = remember { mutableStateOf(null) }
    // The value is rebuilt from the state string on every recomposition with the cursor forced to
    // the end, for example "Ann" gets TextRange(3), so a cursor the user moves elsewhere jumps
    // back to the end after the next change.
    val textFieldValue = TextFieldValue(
        text = state.cardholderName.value,
        selection = TextRange(state.cardholderName.value.length),
        composition = composition.value
    )
    // The same result drives the field's validity, and its message becomes supportingText only for
    // ErrorResult; any other result leaves supportingText null.
    val result = state.cardholderName.isValid
    // onValueChange stores the new composition before forwarding the text, so the next rebuilt
    // TextFieldValue carries it even if the listener changes the text.
    UpstreamTextField(
        modifier = modifier,
        value = textFieldValue,
        validity = result,
        onValueChange = { value ->
            composition.value = value.composition
            listener.setCardholderName(value.text)
        },
        options = KeyboardOptions(
            capitalization = KeyboardCapitalization.Words,
            keyboardType = KeyboardType.Text
        ),
        labelRes = R.string.V,
        readOnly = false,
        enabled = true,
        supportingText = (state.cardholderName.isValid as? ValidationResult.ErrorResult)?.message,
        trailingIconRes = null,
        maxLines = 1
    )
}

@Composable
private fun CardNumberRow(
    modifier: Modifier,
    state: AddNewCreditCardUiState,
    listener: CardDetailsListener
) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically,
        horizontalArrangement = Arrangement.Start
    ) {
        // Square box as tall as an outlined text field's minimum height, bordered like an
        // unfocused outlined field, that holds the card brand icon to the left of the number
        // field.
        Box(
            modifier = Modifier
                .padding(bottom = 8.dp)
                .size(OutlinedTextFieldDefaults.MinHeight)
                .border(
                    width = OutlinedTextFieldDefaults.UnfocusedBorderThickness,
                    color = MaterialTheme.colorScheme.outlineVariant,
                    shape = OutlinedTextFieldDefaults.shape
                )
        ) {
            // When brandIcon is null the box is drawn empty but keeps its size, so the number
            // field does not shift once a brand becomes known.
            state.brandIcon?.let { resourceId ->
                Image(
                    painter = painterResource(id = resourceId),
                    contentDescription = null,
                    modifier = Modifier.align(Alignment.Center)
                )
            }
        }
        Spacer(Modifier.size(16.dp))
        // Unlike the name field, no composition is kept here; the text is taken from state and the
        // cursor is put at its end, so the listener's version of the number is what the user sees.
        val textFieldValue = TextFieldValue(
            text = state.cardNumber.value,
            selection = TextRange(state.cardNumber.value.length)
        )
        val result = state.cardNumber.isValid
        UpstreamTextField(
            modifier = Modifier.fillMaxWidth(),
            value = textFieldValue,
            validity = result,
            onValueChange = { value -> listener.setCardNumber(value.text) },
            options = KeyboardOptions(keyboardType = KeyboardType.Number),
            labelRes = R.string.W,
            readOnly = false,
            enabled = true,
            supportingText = (state.cardNumber.isValid as? ValidationResult.ErrorResult)?.message,
            trailingIconRes = null,
            maxLines = 1
        )
    }
}

@Composable
private fun CardDetailsRow(
    modifier: Modifier,
    state: AddNewCreditCardUiState,
    listener: CardDetailsListener
) {
    // Top alignment keeps both fields level at their top when only one of them shows an error
    // message below it.
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.Top,
        horizontalArrangement = Arrangement.Start
    ) {
        // Both boxes use weight(1f), so expiry and CVC share the row width equally after the 16dp
        // spacer is taken out.
        Box(modifier = Modifier.weight(1f)) {
            // Expiry text comes from state with the cursor at its end; any formatting of the typed
            // date is left to the listener and shows up only through the returned state.
            val textFieldValue = TextFieldValue(
                text = state.expiryDate.value,
                selection = TextRange(state.expiryDate.value.length)
            )
            val result = state.expiryDate.isValid
            UpstreamTextField(
                value = textFieldValue,
                validity = result,
                onValueChange = { value -> listener.setExpiryDate(value.text) },
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
                labelRes = R.string.U,
                readOnly = false,
                enabled = true,
                supportingText = (state.expiryDate.isValid as? ValidationResult.ErrorResult)?.message,
                trailingIconRes = null,
                maxLines = 1
            )
        }
        Spacer(Modifier.size(16.dp))
        Box(modifier = Modifier.weight(1f)) {
            val textFieldValue = TextFieldValue(
                text = state.cvc.value,
                selection = TextRange(state.cvc.value.length)
            )
            val result = state.cvc.isValid
            // The CVC field follows the same pattern: a number keyboard, the cursor at the end,
            // and an error message only for ErrorResult.
            UpstreamTextField(
                value = textFieldValue,
                validity = result,
                onValueChange = { value: TextFieldValue -> listener.setCvc(value.text) },
                options = KeyboardOptions(keyboardType = KeyboardType.Number),
                labelRes = R.string.T,
                readOnly = false,
                enabled = true,
                supportingText = (state.cvc.isValid as? ValidationResult.ErrorResult)?.message,
                trailingIconRes = null,
                maxLines = 1
            )
        }
    }
}

@Composable
private fun SavePaymentMethodRow(
    modifier: Modifier,
    state: AddNewCreditCardUiState,
    listener: CardDetailsListener
) {
    // When saving is unavailable the row is not composed at all, so it takes no space.
    if (state.savePaymentMethodAvailable) {
        Row(
            modifier = modifier,
            verticalAlignment = Alignment.CenterVertically,
            horizontalArrangement = Arrangement.Start
        ) {
            // The box shows only state.savePaymentMethod, and its new value is passed straight to
            // the listener, so it changes only when the listener updates the state.
            Checkbox(
                checked = state.savePaymentMethod,
                onCheckedChange = listener::setSavePaymentMethod
            )
            Text(
                text = stringResource(id = R.string.z2),
                color = MaterialTheme.colorScheme.onSurface,
                style = MaterialTheme.typography.bodyMedium
            )
        }
    }
}

@Composable
private fun ContinueButton(
    modifier: Modifier,
    state: AddNewCreditCardUiState,
    listener: CardDetailsListener
) {
    // The Box stacks LoadingView and the button in the same spot, so the loading view takes the
    // button's place instead of adding height.
    Box(
        modifier = modifier.padding(bottom = 16.dp)
    ) {
        // LoadingView gets the isLoading flag itself, while the button below fades out whenever
        // isLoading is true and fades back in when it turns false.
        LoadingView(Modifier.fillMaxWidth(), state.isLoading)
        AnimatedVisibility(
            visible = !state.isLoading,
            enter = fadeIn(),
            exit = fadeOut()
        ) {
            // Taps are forwarded to onConfirm, and the button can be pressed only while
            // isActionEnabled is true.
            Button(
                onClick = listener::onConfirm,
                modifier = Modifier.fillMaxWidth(),
                enabled = state.isActionEnabled
            ) {
                // The action label is kept to one line and cut with an ellipsis if it is too long
                // for the button width.
                Text(
                    text = state.actionText,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
